/*
 * Holds a Context weakly for the location code; init must run before contextRef is read, since it
 * is lateinit.
 */
package app.location

import android.content.Context
import logging.Logger
import java.lang.ref.WeakReference

object ContextHolder {
    lateinit var contextRef: WeakReference<Context>

    fun init(ctx: Context) {
        Logger.debug(this@ContextHolder, "init")
        contextRef = WeakReference<Context>(ctx)
    }
}
