package pages

import androidx.fragment.app.Fragment
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.view.fragment.contacts.ContactsFragment
import com.renvolia.templateapp.view.fragment.favouritetracks.FavouriteTracksFragment
import com.renvolia.templateapp.view.fragment.frequencies.FrequenciesFragment
import com.renvolia.templateapp.view.fragment.sleeptimer.SleepTimerFragment
import com.renvolia.templateapp.view.fragment.social.SocialFragment
import com.renvolia.templateapp.view.fragment.stations.StationsFragment
import com.renvolia.templateapp.view.fragment.tracks.TracksFragment
import navigation.Navigator.Destination
import navigation.Navigator.Tab

/**
 * The page that the home screen's container shows for a tab, a destination or a search feature;
 * null where the app has no page for it, so only the title changes.
 */
object HomePages {

    fun of(tab: Tab, feature: Feature?, feed: Feed?, data: Any?): Fragment? = when (tab) {
        Tab.TRACKS -> TracksFragment()
        Tab.FAVOURITE_TRACKS -> FavouriteTracksFragment()
        Tab.CONTACTS -> ContactsFragment()
        Tab.FREQUENCIES -> FrequenciesFragment()
        Tab.SLEEP_TIMER -> SleepTimerFragment()
        else -> null
    }

    fun of(destination: Destination, feature: Feature?, data: Any?): Fragment? = when (destination) {
        Destination.SOCIAL -> SocialFragment()
        Destination.STATIONS -> StationsFragment()
        else -> null
    }

    fun search(feature: Feature): Fragment? = null
}
