package belt

/**
 * The actions of a content-belt, hero or menu item.
 */
enum class BeltItemType { MORE, MORE_INFO, SHARE, LIKE, RECORD_MESSAGE, OPEN_WEBSITE, CALL_US, EMAIL_US, TEXT_US, WHATS_APP }
