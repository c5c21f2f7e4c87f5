/*
 * Exposes the favourite tracks as LiveData, loaded from preferences on first access.
 */
package favourites

import androidx.lifecycle.LiveData

object FavouriteTracksRepo {

    fun getFavouriteTracks(): LiveData<List<FavouriteTrack>> = FavouritesManager.list
}
