// Stand-in for the IMA ads extension of the player (Google's IMA SDK is not on Maven Central):
// a factory that keeps its config, so MediaSourceProvider's ad factory can be made. It requests
// no ads.
package streaming

import media.AdSource
import media.MediaFactory

class AdFactory(config: StreamConfig) : MediaFactory<StreamConfig, AdSource> {

    private var current = config

    override val config: StreamConfig
        get() = current

    override fun setConfig(config: StreamConfig) {
        current = config
    }
}
