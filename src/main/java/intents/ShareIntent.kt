package intents

/**
 * A built share, as the share builders hand it to a view.
 */
class ShareIntent(text: String, subject: String? = null) : ShareTask(text, subject)
