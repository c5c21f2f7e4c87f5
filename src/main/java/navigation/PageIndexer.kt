/*
 * Drawer navigation: open a tab with an optional feature and item, or open a feature directly.
 */
package navigation
import com.renvolia.templateapp.core.startup.Startup.Station.Feature

/**
 * Opens the drawer's pages.
 */
interface PageIndexer {
    fun navigateTo(tab: Navigator.Tab = Navigator.Tab.NOT_DEFINED, feature: Feature?, item: Any? = null)
    fun navigateToFeature(feature: Feature)
}
