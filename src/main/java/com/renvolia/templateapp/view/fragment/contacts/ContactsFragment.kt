/*
 * Lists the station's contact methods from ContactsFragmentVM, showing each row by its type name.
 * A tap goes to the view model's contact listener. The view model then calls one of the open
 * methods, which hand the call, SMS, WhatsApp or email to the host BaseActivity. The view model
 * loads the contacts with the host's page config.
 */
package com.renvolia.templateapp.view.fragment.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM
import intents.CallIntent
import intents.EmailIntent
import intents.WhatsAppIntent

/**
 * The ways to reach the station, a row each; a tap calls, texts or writes to the station.
 */
class ContactsFragment : Fragment(), ContactsFragmentVM.ContactsView {

    private val viewModel by FragmentAIMViewModelLazy(this, ContactsFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView
    /**
     * Assumes the host is a BaseActivity; any other host throws here.
     */
    private val screen get() = requireActivity() as BaseActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the view model's contacts at tap time and asserts they are non-null. Taps only
        // come from rows, and rows only exist once contacts have loaded.
        list.setOnItemClickListener { _, _, position, _ -> viewModel.contactListener.onContactClicked(viewModel.contacts!![position]) }
        viewModel.setView(this)
        // Loads after setView, so the view model can call back with onViewModelReady.
        viewModel.loadContacts(screen.getPageConfig())
    }

    override fun onViewModelReady(vm: ContactsFragmentVM) {
        // A null contact list gives no rows.
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, vm.contacts.orEmpty().map { it.type.name })
    }

    override fun openCall(callIntent: CallIntent) = screen.callContact(callIntent)

    /**
     * Passes the addresses to the host's email sender.
     */
    override fun openRecord(emailAddresses: Array<String>) = screen.sendEmailAddresses(emailAddresses)

    /**
     * Passes the call intent together with the text to send.
     */
    override fun openSms(callIntent: CallIntent, smsText: String) = screen.sendSms(callIntent, smsText)

    override fun openWhatsApp(whatsAppIntent: WhatsAppIntent) = screen.sendWhatsApp(whatsAppIntent)

    override fun openEmail(emailIntent: EmailIntent) = screen.onEmailContact(emailIntent)
}
