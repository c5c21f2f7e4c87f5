// Stand-in for the vendor audio-ad SDK's player wrapper (not served by any registry): a config
// and a factory that keep what they are given, so MediaSourceProvider's AdsWizz backend can run.
// It inserts no ads.
package audioads

import clock.DeviceClock
import media.MediaFactory
import media.MediaStream

class AdsWizzConfig(
    val androidInstallationId: String,
    val androidPlayerId: String,
    val ima: MediaFactory<*, MediaStream>?,
    val lifecycleManager: Any?,
    val settingsSource: Any?,
    val clock: DeviceClock
) {
    companion object defaults {
        fun create() = AdsWizzConfig("", "", null, null, null, DeviceClock.instance)
    }
}

class AdsWizzFactory(config: AdsWizzConfig) : MediaFactory<AdsWizzConfig, MediaStream> {

    private var current = config

    override val config: AdsWizzConfig
        get() = current

    override fun setConfig(config: AdsWizzConfig) {
        current = config
    }
}
