package clock

/**
 * The device's clock, handed to the audio-ad SDK.
 */
class DeviceClock {

    companion object {
        val instance = DeviceClock()
    }
}
