package actions

/**
 * What an action sheet is about, shown as its title.
 */
class ActionMetadata(val title: String?)
