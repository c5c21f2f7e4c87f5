/*
 * Keeps the app context behind a weak reference; init must run before context is read, since it is
 * lateinit.
 */
package app.location.fused
import android.content.Context
import java.lang.ref.WeakReference
import logging.Logger

object ContextHolder {

     lateinit var context: WeakReference<Context>
     fun init(context: Context) {
        Logger.debug(this, "init")
        this.context = WeakReference(context)
    }
}
