package pages

import androidx.fragment.app.Fragment
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import navigation.Navigator.Destination
import navigation.Navigator.Tab

/**
 * The page that the home screen's container shows for a tab, a destination or a search feature;
 * null where the app has no page for it, so only the title changes.
 */
object HomePages {

    fun of(tab: Tab, feature: Feature?, feed: Feed?, data: Any?): Fragment? = when (tab) {
        else -> null
    }

    fun of(destination: Destination, feature: Feature?, data: Any?): Fragment? = when (destination) {
        else -> null
    }

    fun search(feature: Feature): Fragment? = null
}
