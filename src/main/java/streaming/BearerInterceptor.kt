package streaming

import content.ContentModel
import media.MediaStream
import okhttp3.Interceptor
import okhttp3.Response
import playback.ContentSource
import java.io.IOException

/**
 * Sees each HTTP request of a stream together with what is being played.
 */
interface BearerInterceptor {

    @Throws(IOException::class)
    fun intercept(chain: Interceptor.Chain, source: MediaStream, contentSource: ContentSource, model: ContentModel): Response
}
