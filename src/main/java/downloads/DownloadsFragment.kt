/*
 * Shows the titles that an unfiltered download-manager query returns, as a plain one-line list.
 * The list is built once, each time the view is created.
 */
package downloads

import android.app.DownloadManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment

/** The podcasts handed to Android's download manager, by title. */
class DownloadsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val manager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val titles = ArrayList<String>()
        // A null cursor leaves the list empty; use closes the cursor after reading.
        manager.query(DownloadManager.Query())?.use { cursor ->
            val column = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)
            // A null title becomes an empty row, so each download still gets one row.
            while (cursor.moveToNext()) titles.add(cursor.getString(column).orEmpty())
        }
        return ListView(requireContext()).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, titles)
        }
    }
}
