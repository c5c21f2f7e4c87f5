package gps

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.renvolia.templateapp.R

/**
 * Asks for GPS to be switched on for a high-accuracy request. Retry runs the request again;
 * cancelling, or dismissing with back, gives it up.
 */
class GpsRequiredDialog(private val listener: Listener? = null) : DialogFragment() {

    interface Listener {
        fun onGpsRetry()

        fun onGpsCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.gps_required_message)
            .setPositiveButton(R.string.gps_required_retry) { _, _ -> listener?.onGpsRetry() }
            .setNegativeButton(R.string.gps_required_cancel) { _, _ -> listener?.onGpsCancelled() }
            .create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onGpsCancelled()
    }
}
