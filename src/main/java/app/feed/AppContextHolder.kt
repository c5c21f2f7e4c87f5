/*
 * Keeps the app Context behind a weak reference for code that has no Context passed in.
 */
package app.feed

import android.content.Context
import logging.Logger
import java.lang.ref.WeakReference

object AppContextHolder {

    lateinit var context: WeakReference<Context>

    fun init(context: Context) {
        Logger.debug(this, "init")
        this.context = WeakReference(context)
    }
}
