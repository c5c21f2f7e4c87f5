package downloads

import android.app.Activity

/**
 * Downloads on-demand items; an item without a media URL has nothing to download.
 */
class ODDownloadManager {

    fun download(item: DownloadItem, activity: Activity) {
        item.odItem.mediaUrl?.let {
            Downloader.start(DownloadRequest(it, item.feedTitle ?: item.odItem.downloadTitle), activity)
        }
    }
}
