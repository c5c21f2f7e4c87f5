package contacts
import repository.AppRepository

/**
 * The ways to reach the current station: a row for each contact it configures.
 */
object ContactRepo {

    val contacts: List<ContactItem>
        get() = listOfNotNull(
            AppRepository.getTelephone()?.let { ContactItem(ContactItem.ContactType.CALL) },
            AppRepository.getWhatsAppNumber()?.let { ContactItem(ContactItem.ContactType.WHATSAPP) },
            AppRepository.getSms()?.let { ContactItem(ContactItem.ContactType.SMS) },
            AppRepository.getEmail()?.let { ContactItem(ContactItem.ContactType.EMAIL) },
            AppRepository.recordEmailAddresses.takeIf { it.isNotEmpty() }?.let { ContactItem(ContactItem.ContactType.RECORD) }
        )
}
