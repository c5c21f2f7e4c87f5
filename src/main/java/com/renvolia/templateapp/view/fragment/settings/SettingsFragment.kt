/*
 * A settings screen built in code as a vertical run of buttons and check boxes. onViewCreated
 * configures SettingsFragmentVM, then calls initialize and observeConsent. Every onModelChanged
 * call rebuilds the whole run from the model's current LiveData values. The model's messages,
 * errors, confirm dialogs, session clearing and station playback come back through
 * SettingsCallbacks as toasts, dialogs or activity calls.
 */
package com.renvolia.templateapp.view.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM
import navigation.Navigator
import repository.AppRepository

/**
 * The settings: a button for each entry the view model shows, a check box for each switch; the
 * push token entry opens the token page.
 */
class SettingsFragment : Fragment(), SettingsFragmentVM.SettingsCallbacks {

    private val viewModel by FragmentAIMViewModelLazy(this, SettingsFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var entries: LinearLayout

    /**
     * The cast is made on every access. It throws when the fragment is detached or the host is not
     * a BaseActivity.
     */
    private val activity get() = requireActivity() as BaseActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }.also { entries = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            style = AppRepository.getStyle()
            strings = AppRepository.getStrings()
            primaryColor = AppRepository.getPrimaryColor()
            player = activity.getPlayer()
            setView(this@SettingsFragment)
            initialize(activity.getPageConfig())
            observeConsent()
        }
    }

    override fun onModelChanged(vm: SettingsFragmentVM) {
        // The whole run is rebuilt on each change, so entries keep this fixed order. The LiveData
        // values are read as they stand at this moment.
        entries.removeAllViews()
        entry(vm.defaultStationText.value) { vm.openDefaultStationSettings() }
        entry(vm.areaTitle.value) { vm.openAreaSettings() }
        // A flag shows its entry only when it is exactly true; null or false leaves the entry out.
        if (vm.pushTopicsScreenVisible.value == true) entry(vm.pushTopicsTitle.value) { vm.openCategorySettings() }
        if (vm.cmpPreferenceVisible.value == true) entry("Consent") { vm.openCmpPreferences() }
        if (vm.profileAvailable.value == true) entry(vm.strings.settings_menu_user_profile) { vm.openUserProfile() }
        entry(vm.strings.settings_menu_option_privacy ?: "Privacy") { vm.openPrivacy() }
        entry(vm.strings.settings_menu_option_terms ?: "Terms") { vm.openTerms() }
        switch("Ads", vm.adsEnabled.value) { vm.setAdsEnabled(it) }
        switch("Offline", vm.offlineEnabled.value) { vm.setOfflineEnabled(it) }
        switch("Push notifications", vm.pushEnabled.value) { vm.setPushEnabled(it) }
            .setOnLongClickListener { vm.refreshPushTopicsIfDebug(it) }
        // The token page is opened through the activity's navigator, not through the view model.
        entry("Push token") { activity.getNavigator().show(PushNotificationTokenActionFragment()) }
        if (vm.accountEnabled.value == true) {
            entry("Log out") { vm.logout() }
            entry("Delete account") { vm.showDeleteAccountDialog() }
        }
    }

    private fun entry(title: String?, open: () -> Unit) {
        // A null title adds no entry, so an unset title such as areaTitle leaves its entry out.
        title ?: return
        entries.addView(Button(requireContext()).apply {
            text = title
            setOnClickListener { open() }
        })
    }

    private fun switch(title: String, on: Boolean?, set: (Boolean) -> Unit) = CheckBox(requireContext()).apply {
        text = title
        // The initial state is set before the listener is attached, so showing a null or stored
        // value never calls the setter. A null value shows as unchecked.
        isChecked = on == true
        setOnCheckedChangeListener { _, checked -> set(checked) }
        entries.addView(this)
    }

    /** Back to the home page, which follows the cleared session. */
    override fun onSessionCleared() {
        // Goes to the HOME tab with the app's home feature.
        activity.getPageConfig().navigate(Navigator.Tab.HOME, AppRepository.getHomeFeature())
    }

    override fun showMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    /**
     * Errors are shown exactly like messages, as a short toast.
     */
    override fun showError(message: String) = showMessage(message)

    /**
     * The callback receives true for OK and false for cancel. Closing the dialog any other way
     * calls neither.
     */
    override fun showConfirmDialog(title: String, text: String, ok: String, cancel: String, callback: (Boolean) -> Unit) {
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(text)
            .setPositiveButton(ok) { _, _ -> callback(true) }
            .setNegativeButton(cancel) { _, _ -> callback(false) }
            .show()
    }

    /**
     * The third argument of openStationChange is always null from this page.
     */
    override fun playStation(stationId: String, playing: Boolean) = activity.openStationChange(stationId, playing, null)
}
