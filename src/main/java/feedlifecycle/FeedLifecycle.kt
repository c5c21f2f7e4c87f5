package feedlifecycle

import app.feed.AppContextHolder
import com.renvolia.framework.resource.ResourceDescriptor
import feeds.FeedLoader
import logging.Logger
import java.io.InputStream
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * One load of a feed: its parsed data on success, else what went wrong.
 */
class FeedState<T>(private val succeeded: Boolean, private val data: T?, private val throwable: Throwable?) {

    fun succeeded(): Boolean? = succeeded

    fun data(): T? = data

    fun throwable(): Throwable? = throwable
}

/**
 * Runs a feed's loads in order on one shared background thread: the bundled copy first, when
 * there is one, then the network. Feeds started later queue behind those started earlier.
 */
class FeedLifecycle(private val bundledDescriptor: ResourceDescriptor?, private val loader: FeedLoader) {

    private var task: Future<*>? = null

    fun <T> start(parse: (InputStream) -> T, onState: (FeedState<T>) -> Unit) {
        stop()
        task = executor.submit {
            bundledDescriptor?.let { descriptor ->
                AppContextHolder.context.get()?.resources?.openRawResource(descriptor.resourceId)?.let {
                    onState(read(it, parse))
                }
            }
            if (Thread.currentThread().isInterrupted) return@submit
            val result = loader.load()
            val body = result.body
            onState(
                when {
                    result.isSuccess && body != null -> read(body, parse)
                    else -> FeedState(false, null, result.error)
                }
            )
        }
    }

    fun stop() {
        task?.cancel(true)
        task = null
    }

    private fun <T> read(stream: InputStream, parse: (InputStream) -> T): FeedState<T> {
        return try {
            stream.use { FeedState(true, parse(it), null) }
        } catch (e: Exception) {
            Logger.warn(this, e, loader.feedName, "Could not parse feed")
            FeedState(false, null, e)
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
