package core

/**
 * OkHttp accepts only printable ASCII and tab in a header value.
 */
object HeaderUtils {

    /**
     * Percent-encodes, as UTF-8, every character OkHttp would reject.
     */
    fun encode(value: String): String {
        val out = StringBuilder()
        value.forEach { c ->
            if (c == '\t' || c in ' '..'~') {
                out.append(c)
            } else {
                c.toString().toByteArray(Charsets.UTF_8).forEach { out.append("%%%02X".format(it.toInt() and 0xff)) }
            }
        }
        return out.toString()
    }
}
