package pages

import androidx.fragment.app.Fragment
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.view.fragment.home.HomeFragment
import com.renvolia.templateapp.view.fragment.home2.Home2Fragment
import navigation.Navigator.Destination
import navigation.Navigator.Tab

/**
 * The page that the home screen's container shows for a tab, a destination or a search feature;
 * null where the app has no page for it, so only the title changes.
 */
object HomePages {

    fun of(tab: Tab, feature: Feature?, feed: Feed?, data: Any?): Fragment? = when (tab) {
        Tab.HOME -> if (feature?.type == FeatureType.HOME2) Home2Fragment() else HomeFragment()
        Tab.HOME2 -> Home2Fragment()
        else -> null
    }

    fun of(destination: Destination, feature: Feature?, data: Any?): Fragment? = when (destination) {
        else -> null
    }

    fun search(feature: Feature): Fragment? = null
}
