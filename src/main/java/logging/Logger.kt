/*
 * Forwards every call to android.util.Log at the matching level. Each call derives its tag from
 * the source and joins the message parts into one string.
 */
package logging

import android.util.Log

/**
 * Writes to Android's log. The tag is the source's class name, or the source itself when it is a
 * String or an enum.
 */
object Logger {

    fun verbose(source: Any?, vararg msg: String?) {
        Log.v(tag(source), join(msg))
    }

    fun debug(source: Any?, vararg msg: String?) {
        Log.d(tag(source), join(msg))
    }

    fun info(source: Any?, vararg msg: String?) {
        Log.i(tag(source), join(msg))
    }

    fun warn(source: Any?, vararg msg: String?) {
        Log.w(tag(source), join(msg))
    }

    fun warn(source: Any?, t: Throwable, vararg msg: String?) {
        Log.w(tag(source), join(msg), t)
    }

    fun error(source: Any?, vararg msg: String?) {
        Log.e(tag(source), join(msg))
    }

    fun error(source: Any?, t: Throwable, vararg msg: String?) {
        Log.e(tag(source), join(msg), t)
    }

    /**
     * Logs at error level. The single-message helpers below route to warn and error in the same
     * way.
     */
    fun exception(source: Any?, t: Throwable, vararg msg: String?) = error(source, t, *msg)

    fun warnWithThrowable(source: Any?, t: Throwable, msg: String?) = warn(source, t, msg)

    fun errorWithThrowable(source: Any?, t: Throwable, msg: String?) = error(source, t, msg)

    /**
     * A null source gets the fixed tag "Logger". Anonymous classes have an empty simple name, so
     * they fall back to the full class name.
     */
    private fun tag(source: Any?): String = when (source) {
        null -> "Logger"
        is String -> source
        is Enum<*> -> source.name
        else -> source.javaClass.simpleName.ifEmpty { source.javaClass.name }
    }

    /**
     * Null parts print as "null" and no parts give an empty message. For example, ("a", null)
     * becomes "a : null".
     */
    private fun join(msg: Array<out String?>): String = msg.joinToString(" : ")
}
