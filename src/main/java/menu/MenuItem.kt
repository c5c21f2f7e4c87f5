package menu
import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.Startup

/**
 * A row of the side menu. The icon ids win over the URLs; the enabled forms are used while
 * [enabled] holds true.
 */
data class MenuItem(
    val id: String?,
    val feature: Startup.Station.Feature,
    val title: String?,
    val iconUrl: String?,
    val iconId: Int?,
    val iconUrlEnabled: String? = null,
    val iconIdEnabled: Int? = null,
    val enabled: MutableLiveData<Boolean>? = null
)
