package streaming

import content.ContentModel
import media.MediaFactory
import media.MediaStream
import okhttp3.OkHttpClient
import playback.ContentSource

/**
 * The streams of the player's own (EXO) backend: they are read over HTTP through a client that
 * runs the config's bearer interceptors on every request.
 */
class StreamFactory(config: StreamConfig) : MediaFactory<StreamConfig, MediaStream> {

    private var current = config

    override val config: StreamConfig
        get() = current

    override fun setConfig(config: StreamConfig) {
        current = config
    }

    fun httpClient(source: MediaStream, contentSource: ContentSource, model: ContentModel): OkHttpClient {
        return sharedClient.newBuilder().apply {
            current.bearerInterceptor.forEach { bearer ->
                addInterceptor { chain -> bearer.intercept(chain, source, contentSource, model) }
            }
        }.build()
    }

    companion object {
        private val sharedClient = OkHttpClient()
    }
}
