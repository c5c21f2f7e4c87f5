/*
 * Maps layout tags and ids to binding classes: getLayoutId turns a tag into a layout id, and
 * getDataBinder builds the matching binding on a single root view.
 */
package androidx.databinding

import android.view.View
import com.renvolia.templateapp.R
import com.renvolia.templateapp.databinding.ActivityOnDemandBinding
import com.renvolia.templateapp.databinding.ActivityScheduleBinding

/**
 * The mapper DataBindingUtil loads by this name (the Android Gradle plugin writes it elsewhere):
 * the app's bound layouts and their bindings.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_on_demand -> ActivityOnDemandBinding(component, view)
            R.layout.activity_schedule -> ActivityScheduleBinding(component, view)
            else -> null
        }

    /**
     * Layouts with several root views have no binding here, so this always returns null.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    /**
     * An unlisted tag gives 0, which getDataBinder's else branch turns into null.
     */
    override fun getLayoutId(tag: String?): Int = when (tag) {
        "layout/activity_on_demand_0" -> R.layout.activity_on_demand
        "layout/activity_schedule_0" -> R.layout.activity_schedule
        else -> 0
    }

    /**
     * Only the VIEW_MODEL id has a name, "viewModel"; any other id gives null.
     */
    override fun convertBrIdToString(id: Int): String? = if (id == VIEW_MODEL) "viewModel" else null

    companion object {
        const val VIEW_MODEL = 1
    }
}
