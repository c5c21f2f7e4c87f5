package actions

/**
 * One entry of an action sheet: its label and what it does through the screen's actions.
 */
class ActionItem(val title: String, val perform: (ContentActions) -> Unit)
