package share

import intents.ShareTask

/**
 * A social post's text and link to share.
 */
class ShareContent(text: String, link: String) : ShareTask(if (link.isEmpty()) text else "$text $link")
