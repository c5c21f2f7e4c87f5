package frequencies

import com.renvolia.templateapp.core.startup.str
import org.json.JSONObject

/**
 * Where a station is heard on which frequency.
 */
class Frequency(json: JSONObject) {
    val name: String? = json.str("name")
    val frequency: String? = json.str("frequency")
    val latitude: Double = json.optDouble("latitude")
    val longitude: Double = json.optDouble("longitude")
}
