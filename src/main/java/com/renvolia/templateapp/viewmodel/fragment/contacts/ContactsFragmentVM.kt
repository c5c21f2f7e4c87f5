package com.renvolia.templateapp.viewmodel.fragment.contacts

import jz.ContactListener

class ContactsFragmentVM(

) : qq.BaseViewModel<ContactsFragmentVM.ContactsView>() {

    // complete onDestroy disposables
    private var disposable: ms.Disposable? = null

    interface ContactsView

        : qq.BaseViewModel.BaseView<ContactsFragmentVM> {

        fun openCall(callIntent: bt.CallIntent)
        fun openRecord(emailAddresses: Array<String>)
        fun openSms(callIntent: bt.CallIntent, smsText: String)
        fun openWhatsApp(whatsAppIntent: bt.WhatsAppIntent)
        fun openEmail(emailIntent: bt.EmailIntent)
    }

    //region Contacts

    var contacts: List<cv.ContactItem>? = null
        private set

    /**
     * Clearing the reference after disposing makes a repeat onDestroy a no-op.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        disposable = null
    }

    /**
     * Contacts are set first. The screen is then reported with the first CONTACT feature, or null
     * when none exists. A null navigator skips the report.
     */
    fun loadContacts(navigator: aw.Navigator?) {
        contacts = cv.ContactRepo.contacts
        navigator?.onScreenShown(aw.Navigator.Tab.CONTACTS,
            eu.AppRepository.getFeatures(
                com.renvolia.templateapp.core.startup.Startup.FeatureType.CONTACT
            ).firstOrNull()
        )
        view?.onViewModelReady(this@ContactsFragmentVM)
    }

    val contactListener: ContactListener = object : ContactListener {
        override fun setDisposer(disposer: ms.Disposable) { this@ContactsFragmentVM.disposable = disposer }

        // Each type reads its target from the repository at click time. A null target makes the
        // click do nothing.
        override fun onContactClicked(item: cv.ContactItem) {
            when (item.type) {
                cv.ContactItem.ContactType.CALL -> {
                    eu.AppRepository.callNumber?.let {
                        view?.openCall(bt.CallIntent(it))
                    }
                }
                cv.ContactItem.ContactType.WHATSAPP -> {
                    eu.AppRepository.whatsAppNumber?.let {
                        view?.openWhatsApp(bt.WhatsAppIntent(it))
                    }
                }
                // SMS opens with the configured number and an empty body when no text is set.
                cv.ContactItem.ContactType.SMS -> {
                    eu.AppRepository.smsNumber?.let {
                        view?.openSms(
                            bt.CallIntent(it),
                            eu.AppRepository.smsText ?: ""
                        )
                    }
                }
                // The single address is wrapped in a one-element array for the email intent.
                cv.ContactItem.ContactType.EMAIL -> {
                    eu.AppRepository.emailAddress?.let {
                        view?.openEmail(bt.EmailIntent(arrayOf(it)))
                    }
                }
                // Record has no null guard and passes the repository's address list straight
                // through.
                cv.ContactItem.ContactType.RECORD -> {
                    view?.openRecord(eu.AppRepository.recordEmailAddresses)
                }
                else -> {}
            }
        }
    }

    //endregion
}
