package contacts
/**
 * One row of the contacts page: a way to reach the station.
 */
class ContactItem(val type: ContactType) {

    enum class ContactType { CALL, WHATSAPP, SMS, EMAIL, RECORD }
}
