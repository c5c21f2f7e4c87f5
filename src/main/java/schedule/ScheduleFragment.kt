/*
 * Lists one day's schedule episodes as time-and-title rows in a ListView built in code. The
 * arguments from newInstance give the day of the year and the row to scroll to. The list is
 * rebuilt on schedule feed updates from AppRepository. The listener is registered in onViewCreated
 * and removed in onDestroyView.
 */
package schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import repository.FeedUpdate
import repository.AppRepository

/**
 * A day's episodes, each with its time, scrolled to the start index; shown again when the
 * schedule feed updates.
 */
class ScheduleFragment : Fragment() {

    private lateinit var list: ListView
    /**
     * Track updates are ignored; only schedule updates rebuild the list.
     */
    private val feedListener = Observer<FeedUpdate> { if (it == FeedUpdate.SCHEDULE) show() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        show()
        // A missing or null start index reads as 0, the top row.
        list.setSelection(arguments?.getInt("start_idx") ?: 0)
        AppRepository.addFeedListener(feedListener)
    }

    private fun show() {
        // A null day argument reads as day 0.
        val episodes = ScheduleFeedRepo.getEpisodesForDay(arguments?.getInt("day_of_the_year") ?: 0)
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            episodes.map { "${getTime(it)} ${it.title.orEmpty()}" })
    }

    override fun onDestroyView() {
        AppRepository.removeFeedListener(feedListener)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(dayOfTheYear: Int?, startIdx: Int?) = ScheduleFragment().apply {
            // Null values are stored as nulls, and getInt reads them back as 0.
            arguments = bundleOf("day_of_the_year" to dayOfTheYear, "start_idx" to startIdx)
        }
    }
}
