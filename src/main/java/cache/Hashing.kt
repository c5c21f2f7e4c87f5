package cache
import android.util.Base64
import java.security.MessageDigest

object Hashing {

    /**
     * Base64 of the input's MD5: stable, and short enough for a file name once URL-encoded.
     */
    fun hash(input: String): String =
        Base64.encodeToString(MessageDigest.getInstance("MD5").digest(input.toByteArray()), Base64.NO_WRAP)
}
