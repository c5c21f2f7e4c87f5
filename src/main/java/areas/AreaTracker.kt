package areas
import com.renvolia.templateapp.core.startup.Startup
import environment.AppEnvironment

/**
 * The area the user picked and whether the picker was shown, kept in the preferences.
 */
object AreaTracker {

    private fun prefs() = AppEnvironment.current()?.preferences()

    fun setSelectionShown(shown: Boolean) {
        prefs()?.edit()?.putBoolean("area_selection_shown", shown)?.apply()
    }

    fun selectArea(area: Startup.Area) {
        prefs()?.edit()?.putString("area", area.title)?.apply()
    }
}
