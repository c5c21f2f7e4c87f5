package downloads

/** A file to download, saved under [title]. */
class DownloadRequest(val url: String, val title: String?)
