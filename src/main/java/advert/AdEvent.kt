/*
 * Ad event value pairing an AdEventType with an optional Bundle payload.
 */
package advert

import android.os.Bundle

class AdEvent(val event: AdEventType, val data: Bundle? = null) {

    override fun toString(): String {
        return "AIMAdEvent(event=$event, data=$data)"
    }

    /**
     * Stages an ad can report, each holding a private Int code from 0 to 5.
     */
    enum class AdEventType(private val state: Int) {
        LOADED(0),
        FAILED(1),
        OPENED(2),
        CLOSED(3),
        IMPRESSION(4),
        CLICKED(5)
    }

}
