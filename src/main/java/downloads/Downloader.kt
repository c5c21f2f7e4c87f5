package downloads
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/**
 * Hands downloads to Android's download manager, which saves them in the app's podcast folder
 * and shows their progress.
 */
object Downloader {

    fun start(request: DownloadRequest, activity: Activity): Long {
        val uri = Uri.parse(request.url)
        val name = request.title?.takeIf { it.isNotBlank() } ?: uri.lastPathSegment ?: "download"
        val download = DownloadManager.Request(uri)
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_PODCASTS, name)
        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(download)
    }
}
