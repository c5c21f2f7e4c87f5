// Stand-in for the vendor streaming SDK's player wrappers (not served by any registry): configs,
// factories and streams that keep what they are given, so MediaSourceProvider's Triton backend
// can run. It plays nothing.
package triton

import android.os.Bundle
import media.AdSource
import media.MediaFactory
import media.MediaStream

interface TritonListener

class TritonConfig(val listener: TritonListener? = null)

class TritonStreamFactory(config: TritonConfig) : MediaFactory<TritonConfig, MediaStream> {

    private var current = config

    override val config: TritonConfig
        get() = current

    override fun setConfig(config: TritonConfig) {
        current = config
    }
}

class TritonAdFactory(config: TritonConfig) : MediaFactory<TritonConfig, AdSource> {

    private var current = config

    override val config: TritonConfig
        get() = current

    override fun setConfig(config: TritonConfig) {
        current = config
    }
}

/**
 * The SDK reads a live stream's station or URL from its extras.
 */
class TritonStream(val playerDataExtras: Bundle) : MediaStream {
    override val mediaUrl: String? = null
}

class OnDemandStream(val persistPlaybackPosition: Boolean, val playerDataExtras: Bundle) : MediaStream {
    override val mediaUrl: String? = null
}
