/*
 * Keeps the favourite tracks in one LiveData, filled from a JSON array in preferences the first
 * time list is read. toggleFavourite writes the whole new list and publishes it only when the
 * commit succeeds, so observers see what is stored.
 */
package favourites

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.startup.str
import environment.AppEnvironment
import org.json.JSONArray

/**
 * The favourite tracks, kept in the preferences as a JSON list.
 */
object FavouritesManager {

    private const val KEY = "favourite_tracks"
    private val favourites = MutableLiveData<List<FavouriteTrack>>()

    val list: LiveData<List<FavouriteTrack>>
        get() {
            // Reads only while value is null. Setting value needs the main thread, so the first
            // read must happen there.
            if (favourites.value == null) favourites.value = read()
            return favourites
        }

    private fun read(): List<FavouriteTrack> {
        // With no environment or no saved key, parsing "[]" gives an empty list.
        val json = JSONArray(AppEnvironment.current()?.preferences()?.getString(KEY, null) ?: "[]")
        return (0 until json.length()).map { json.getJSONObject(it).let { o -> FavouriteTrack(o.str("title"), o.str("artist")) } }
    }

    fun isFavourite(track: TrackType): Boolean = list.value!!.contains(FavouriteTrack(track.title, track.artist))

    /**
     * Adds the track, or removes it when it is a favourite already; done tells whether the change
     * was stored.
     */
    fun toggleFavourite(activity: Activity, track: TrackType, done: (Boolean) -> Unit) {
        val favourite = FavouriteTrack(track.title, track.artist)
        // Example: with favourites [A], toggling A gives [] and toggling B gives [A, B].
        val next = list.value!!.let { if (favourite in it) it - favourite else it + favourite }
        val stored = AppEnvironment.current()?.preferences()?.edit()
            ?.putString(KEY, JSONArray(next.map { it.toJson() }).toString())?.commit() ?: false
        if (stored) favourites.value = next
        done(stored)
    }

    /**
     * Goes through list so the stored favourites are loaded before the observer attaches.
     */
    fun addObserver(observer: Observer<List<FavouriteTrack>>) = list.observeForever(observer)

    fun removeObserver(observer: Observer<List<FavouriteTrack>>) = favourites.removeObserver(observer)
}
