/*
 * Options for a share: the chooser's optional title.
 */
package intents
class ShareOptions(val chooserTitle: CharSequence? = null)
