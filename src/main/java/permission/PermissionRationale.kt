package permission

/**
 * The texts shown when a permission has to be explained before it is asked for again.
 */
class PermissionRationale(val requestText: String, val confirmText: String, val retryText: String)
