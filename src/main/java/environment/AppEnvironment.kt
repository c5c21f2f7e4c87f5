package environment

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's host: its Context and the preferences every setting is kept in.
 */
class AppEnvironment private constructor(val context: Context?) {

    fun preferences(): SharedPreferences? = context?.getSharedPreferences("app", Context.MODE_PRIVATE)

    companion object {
        private var current: AppEnvironment? = null

        @JvmStatic
        fun current(): AppEnvironment? = current

        @JvmStatic
        fun init(context: Context) {
            current = AppEnvironment(context.applicationContext)
        }
    }
}
