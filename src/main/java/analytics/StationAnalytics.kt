package analytics

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.Startup
import repository.AppRepository

/**
 * The features of the station last set, published to the home screens.
 */
object StationAnalytics {

    private val features = MutableLiveData<List<Startup.Station.Feature>>()

    fun getFeatures(): MutableLiveData<List<Startup.Station.Feature>> = features

    /** The set station's features, or the current station's before any is set. */
    fun features(): List<Startup.Station.Feature> = features.value ?: AppRepository.allFeatures()

    fun setStation(stationId: String) {
        features.value = AppRepository.stations().firstOrNull { it.stationId == stationId }?.features ?: emptyList()
    }
}
