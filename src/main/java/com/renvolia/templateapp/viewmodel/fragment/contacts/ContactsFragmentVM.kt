/*
 * Backs the contact options screen: loadContacts copies ContactRepo's items, reports the contacts
 * tab to the navigator together with the first CONTACT feature, and hands this view model to the
 * view. A tap reaches contactListener, which maps the item's type to one repository value and one
 * view callback that opens a call, WhatsApp, SMS, email or a recording. setDisposer keeps one
 * Disposable for onDestroy to dispose.
 */
package com.renvolia.templateapp.viewmodel.fragment.contacts

import contacts.ContactItem
import contacts.ContactRepo
import listeners.ContactListener

class ContactsFragmentVM(

) : base.BaseViewModel<ContactsFragmentVM.ContactsView>() {

    // complete onDestroy disposables
    private var disposable: disposables.Disposable? = null

    interface ContactsView

        : base.BaseViewModel.BaseView<ContactsFragmentVM> {

        fun openCall(callIntent: intents.CallIntent)
        fun openRecord(emailAddresses: Array<String>)
        fun openSms(callIntent: intents.CallIntent, smsText: String)
        fun openWhatsApp(whatsAppIntent: intents.WhatsAppIntent)
        fun openEmail(emailIntent: intents.EmailIntent)
    }

    //region Contacts

    var contacts: List<ContactItem>? = null
        private set

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        disposable = null
    }

    /**
     * When navigator is null, no screen event is sent; firstOrNull passes null when AppRepository
     * has no CONTACT feature.
     */
    fun loadContacts(navigator: navigation.Navigator?) {
        contacts = ContactRepo.contacts
        navigator?.onScreenShown(navigation.Navigator.Tab.CONTACTS,
            repository.AppRepository.getFeatures(
                com.renvolia.templateapp.core.startup.Startup.FeatureType.CONTACT
            ).firstOrNull()
        )
        view?.onViewModelReady(this@ContactsFragmentVM)
    }

    val contactListener: ContactListener = object : ContactListener {
        override fun setDisposer(disposer: disposables.Disposable) { this@ContactsFragmentVM.disposable = disposer }

        override fun onContactClicked(item: ContactItem) {
            // For CALL, WHATSAPP, SMS and EMAIL, a null repository value skips the view call, so
            // the tap has no effect. RECORD always calls openRecord with recordEmailAddresses.
            when (item.type) {
                ContactItem.ContactType.CALL -> {
                    repository.AppRepository.getTelephone()?.let {
                        view?.openCall(intents.CallIntent(it))
                    }
                }
                ContactItem.ContactType.WHATSAPP -> {
                    repository.AppRepository.getWhatsAppNumber()?.let {
                        view?.openWhatsApp(intents.WhatsAppIntent(it))
                    }
                }
                ContactItem.ContactType.SMS -> {
                    repository.AppRepository.getSms()?.let {
                        // The SMS number is wrapped in a CallIntent, and the message text is an
                        // empty string when getTelephoneText returns null.
                        view?.openSms(
                            intents.CallIntent(it),
                            repository.AppRepository.getTelephoneText() ?: ""
                        )
                    }
                }
                ContactItem.ContactType.EMAIL -> {
                    repository.AppRepository.getEmail()?.let {
                        // The single address is wrapped in a one-element array because EmailIntent
                        // takes an array of addresses.
                        view?.openEmail(intents.EmailIntent(arrayOf(it)))
                    }
                }
                ContactItem.ContactType.RECORD -> {
                    view?.openRecord(repository.AppRepository.recordEmailAddresses)
                }
            }
        }
    }

    //endregion
}
