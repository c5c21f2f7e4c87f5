/*
 * Shows the device's push token as the only text on the page. onViewCreated gives the view model
 * its colour, its strings and this fragment as its view, then asks PushMessaging for the token and
 * passes it to setToken. When the model calls onModelChanged, this asks it to showCurrentToken.
 * showToken puts the token into the text view, which stays empty until then.
 */
package com.renvolia.templateapp.view.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.settings.PushNotificationTokenActionFragmentVM
import push.PushMessaging
import repository.AppRepository

/** The device's push token, once the push SDK hands it out. */
class PushNotificationTokenActionFragment : Fragment(), PushNotificationTokenActionFragmentVM.TokenCallbacks {

    private val viewModel by FragmentAIMViewModelLazy(this, PushNotificationTokenActionFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var text: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).also { text = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.primaryColor = AppRepository.getPrimaryColor()
        viewModel.strings = AppRepository.getStrings()
        viewModel.setView(this)
        // The view model receives the token only when PushMessaging invokes this callback.
        PushMessaging.getToken { viewModel.setToken(it) }
    }

    override fun onModelChanged(vm: PushNotificationTokenActionFragmentVM) = vm.showCurrentToken()

    override fun showToken(token: String) {
        text.text = token
    }
}
