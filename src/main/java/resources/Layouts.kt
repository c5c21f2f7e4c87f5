/*
 * Layout and view ids from R, gathered under short names for screens.
 */
package resources

import com.renvolia.templateapp.R

object Layouts {
    val activityOnDemand = R.layout.activity_on_demand
    val activitySchedule = R.layout.activity_schedule
}

object FragmentIds {
    val container = R.id.container
}
