package resolver
import app.feed.AppContextHolder
import com.renvolia.templateapp.R

/*
 * The drawer's icons and colours, resolved to resource ids. Feature and station icons are looked
 * up by name (menu_<featureId>, station_<stationId>); null means none is bundled and the row uses
 * its icon URL.
 */

private fun named(name: String, type: String): Int? = AppContextHolder.context.get()?.let {
    it.resources.getIdentifier(name.lowercase().replace(Regex("[^a-z0-9_]"), "_"), type, it.packageName)
}?.takeIf { it != 0 }

class AlarmEnabledIcon {
    fun resolve(): Int = R.drawable.ic_alarm_enabled
}

class AlarmDisabledIcon {
    fun resolve(): Int = R.drawable.ic_alarm_disabled
}

class FeatureMenuIcon(private val featureId: String) {
    fun resolve(): Int? = named("menu_$featureId", "drawable")
}

class StationIcon(private val stationId: String) {
    fun resolve(): Int? = named("station_$stationId", "drawable")
}

class HeaderColor {
    fun resolve(): Int? = AppContextHolder.context.get()?.getColor(R.color.header_color)
}

/** The numeric form of a station id, null when it is not a number. */
class IdParser(private val id: String) {
    fun parseInt(): Int? = id.toIntOrNull()
}
