/*
 * A concrete home page backed by Home2FragmentVM. onViewCreated configures the view model and
 * passes its featureState to the base class's show. Each abstract hook from HomePageFragment goes
 * to the view model's item actions or to one of its handlers. The view model answers through
 * Home2FragmentVM.Callbacks, which this class forwards one to one to BaseActivity methods. A tap
 * therefore runs from the base class through this class to the view model, and then back through a
 * callback to the activity.
 */
package com.renvolia.templateapp.view.fragment.home2

import actions.ActionItem
import actions.ActionMetadata
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.view.fragment.home.HomePageFragment
import com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM
import downloads.DownloadRequest
import intents.CallIntent
import intents.EmailIntent
import intents.ShareTask
import intents.WhatsAppIntent
import colors.ColorParser
import repository.AppRepository
import social.SocialProfile

/**
 * The second home page, through Home2FragmentVM: it navigates through the activity's navigator
 * and hands its view's calls to the activity's actions.
 */
class Home2Fragment : HomePageFragment(), Home2FragmentVM.Callbacks {

    /**
     * The view model is created lazily through FragmentAIMViewModelLazy with the fragment's
     * default factory. Its first use is in onViewCreated.
     */
    private val viewModel by FragmentAIMViewModelLazy(this, Home2FragmentVM::class, null) { defaultViewModelProviderFactory }

    /**
     * The cast is made on every access. It throws when the fragment is not attached, or when the
     * host is not a BaseActivity.
     */
    private val base get() = requireActivity() as BaseActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Style, strings, colour and the view are set before setup. backgroundColor and
        // featureState are read only after setup has run.
        with(viewModel) {
            style = AppRepository.getStyle()
            strings = AppRepository.getStrings()
            primaryColor = AppRepository.getPrimaryColor()
            setView(this@Home2Fragment)
            setup(Startup.LayoutType.THEME_ONE, base.getPageConfig())
            // The colour is parsed from its string form and applied to the root view only when one
            // is set.
            backgroundColor?.let { view.setBackgroundColor(ColorParser.parse(it)) }
            // featureState is read with !!, so a null value throws NullPointerException here,
            // before any slide or row is shown.
            show(featureState!!)
        }
    }

    override fun onDestroyView() {
        // The view model is destroyed with each view, and then the base class clears its slide and
        // cell models.
        viewModel.destroy()
        super.onDestroyView()
    }

    /**
     * Each callback below goes straight to the matching BaseActivity method, with its argument
     * unchanged.
     */
    override fun share(shareTask: ShareTask) = base.shareContent(shareTask)
    override fun openLink(url: String, title: String?) = base.openWebView(url, title)
    override fun showMetadata(metadata: ActionMetadata, currentActions: List<ActionItem>) = base.showActions(metadata, currentActions)

    /**
     * The dismiss button has no listener, so it only closes the dialog. cancel decides whether
     * back or an outside tap closes it too.
     */
    override fun showAlert(title: String?, message: String?, dismiss: String?, cancel: Boolean) {
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(dismiss, null).setCancelable(cancel).show()
    }

    override fun callNumber(telephone: CallIntent) = base.callContact(telephone)
    override fun textNumber(telephone: CallIntent) = base.contactTelephone(telephone)
    override fun openEmail(email: EmailIntent) = base.onEmailContact(email)
    override fun openUrl(url: String) = base.openExternalBrowser(url)
    override fun download(downloadRequest: DownloadRequest) = base.startDownload(downloadRequest)
    override fun openWhatsApp(whatsAppIntent: WhatsAppIntent) = base.sendWhatsApp(whatsAppIntent)
    override fun sendMessage(telephone: CallIntent, message: String) = base.sendSms(telephone, message)
    override fun sendEmail(email: EmailIntent) = base.sendEmail(email)
    /**
     * The addresses are wrapped in one EmailIntent and take the same activity path as openEmail.
     */
    override fun sendEmails(emailAddresses: Array<String>) = base.onEmailContact(EmailIntent(emailAddresses))
    override fun dialNumber(telephone: CallIntent) = base.dialTelephone(telephone)

    override fun openFeature(feature: Feature) = viewModel.itemActions.onFeatureClicked(feature)
    /**
     * Stations opened from the belt pass null as the second argument.
     */
    override fun openStation(station: Station) = viewModel.itemActions.onStationClicked(station, null)
    override fun openStationLink(link: Station.Link, feature: Feature) = viewModel.itemActions.onLinkClicked(link, feature)
    override fun openYouTubeItem(item: YouTubeItem) = viewModel.itemActions.onYouTubeItemClicked(item)
    override fun openProfile(profile: SocialProfile) = viewModel.itemActions.onSocialProfileClicked(profile)
    override fun shareTrack(track: TrackType) = viewModel.itemActions.onShareTrack(track)
    /**
     * The hero's contact options go to the view model's own handlers rather than to its
     * itemActions. recordMessage goes to onSendEmails.
     */
    override fun callUs(telephone: CallIntent) = viewModel.onDial(telephone)
    override fun emailUs(email: EmailIntent) = viewModel.onSendEmail(email)
    override fun textUs(telephone: CallIntent) = viewModel.onSendSms(telephone)
    override fun whatsAppUs() = viewModel.onOpenWhatsApp()
    override fun recordMessage() = viewModel.onSendEmails()
    override fun openWebsite(url: String) = viewModel.onOpenUrl(url)
    override fun openHeroLink(url: String, title: String?) = viewModel.onOpenLink(url, title)
    override fun openSchedule(day: Int, index: Int) = viewModel.onScheduleSelected(day, index)
    override fun showOptions(metadata: ActionMetadata, actions: List<ActionItem>) = viewModel.onShowMetadata(metadata, actions)
}
