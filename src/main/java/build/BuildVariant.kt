/*
 * Derives the variant from the running app's debuggable flag; instances come only from forContext.
 */
package build

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * "debug" for a debuggable build, "release" otherwise.
 */
class BuildVariant private constructor(val name: String) {

    companion object {
        @JvmStatic
        fun forContext(context: Context) =
            BuildVariant(if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) "debug" else "release")
    }
}
