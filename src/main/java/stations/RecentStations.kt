/*
 * Keeps up to ten recent station ids in one preference as a comma-joined string, newest first. It
 * publishes the newest chosen station through LiveData to the observers given to addListener.
 */
package stations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.startup.Startup
import environment.AppEnvironment
import repository.AppRepository

/**
 * The stations chosen most recently, newest first and kept in the preferences; the newest is the
 * current one.
 */
object RecentStations {

    private const val KEY = "recent_stations"
    private val current = MutableLiveData<Startup.Station>()

    /**
     * Returns an empty list when there is no environment, preference store or stored string, and
     * drops empty pieces from the split.
     */
    fun ids(): List<String> =
        AppEnvironment.current()?.preferences()?.getString(KEY, null)?.split(',')?.filter { it.isNotEmpty() } ?: emptyList()

    fun add(stationId: String?) {
        stationId ?: return
        // Moves the id to the front and removes its earlier copy: with a,b,c stored and id b, the
        // result is b,a,c.
        val ids = (listOf(stationId) + ids().minus(stationId)).take(10)
        AppEnvironment.current()?.preferences()?.edit()?.putString(KEY, ids.joinToString(","))?.apply()
        AppRepository.stations().firstOrNull { it.stationId == stationId }?.let { current.value = it }
    }

    fun currentStation(): Startup.Station? =
        current.value ?: ids().firstOrNull()?.let { id -> AppRepository.stations().firstOrNull { it.stationId == id } }

    fun addListener(observer: Observer<Startup.Station>) = current.observeForever(observer)

    fun removeListener(observer: Observer<Startup.Station>) = current.removeObserver(observer)
}
