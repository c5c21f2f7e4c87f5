/*
 * Drives the HOME page through HomeFragmentVM. The view model is set up in onViewCreated and its
 * features are shown. Its requests to navigate, share, call, email or open links leave through the
 * overrides that map onto the host's page config or BaseActivity. The other set of overrides, from
 * openFeature to showOptions, send the page's own actions into the view model's listener or its on
 * handlers. The view comes from the HomePageFragment base.
 */
package com.renvolia.templateapp.view.fragment.home

import actions.ActionItem
import actions.ActionMetadata
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.base.TransitionSource
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM
import downloads.DownloadRequest
import intents.CallIntent
import intents.EmailIntent
import intents.ShareTask
import intents.WhatsAppIntent
import navigation.NavigationHost
import navigation.Navigator
import colors.ColorParser
import repository.AppRepository
import social.SocialProfile

/**
 * The HOME page, through HomeFragmentVM: it navigates through the activity's navigator and hands
 * its view's calls to the activity's actions.
 */
class HomeFragment : HomePageFragment(), HomeFragmentVM.HomeView, NavigationHost, NavigationHost.UrlOpener {

    /**
     * Made on first use in onViewCreated; onDestroyView tells it the view is gone.
     */
    private val viewModel by FragmentAIMViewModelLazy(this, HomeFragmentVM::class, null) { defaultViewModelProviderFactory }

    /**
     * Both getters read the host again on every use and assume it is a BaseActivity.
     */
    private val base get() = requireActivity() as BaseActivity
    private val navigator get() = base.getPageConfig()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            style = AppRepository.getStyle()
            strings = AppRepository.getStrings()
            primaryColor = AppRepository.getPrimaryColor()
            setView(this@HomeFragment)
            // Passes THEME_ONE and this fragment as the navigation host, and is called after
            // setView.
            init(Startup.LayoutType.THEME_ONE, this@HomeFragment)
            backgroundColor?.let { view.setBackgroundColor(ColorParser.parse(it)) }
            // Asserts the features exist once init has run; a null list throws here.
            show(features!!)
        }
    }

    override fun onDestroyView() {
        // Tells the view model before the view is destroyed, while its views still exist.
        viewModel.onViewDestroyed()
        super.onDestroyView()
    }

    /**
     * Reports the shown page to the navigator.
     */
    override fun onPageOpened(tab: Navigator.Tab, feature: Feature?) = navigator.onScreenShown(tab, feature)

    /**
     * Only this route forwards data and a transition source; the feed and tab routes below
     * navigate without them.
     */
    override fun navigateToDetail(tab: Navigator.Tab, feature: Feature?, feed: Feed?, data: Any?, transitionSource: TransitionSource?) =
        navigator.navigate(tab, feature, feed, data, transitionSource)

    override fun navigateToFeed(tab: Navigator.Tab, feature: Feature, feed: Feed) = navigator.navigate(tab, feature, feed)

    override fun navigateTo(tab: Navigator.Tab, feature: Feature) = navigator.navigate(tab, feature)

    /**
     * This fragment is its own URL opener; open sends the link to the external browser.
     */
    override fun getUrlOpener(): NavigationHost.UrlOpener = this

    override fun open(url: String) = base.openExternalBrowser(url)

    /**
     * Links with a title open in the in-app web view; open and openUrl leave the app.
     */
    override fun openLink(link: String, title: String?) = base.openWebView(link, title)
    override fun showMetadata(metadata: ActionMetadata, actions: List<ActionItem>) = base.showActions(metadata, actions)
    override fun shareTask(task: ShareTask) = base.shareContent(task)
    override fun download(request: DownloadRequest) = base.startDownload(request)
    override fun dial(telephone: CallIntent) = base.dialTelephone(telephone)
    override fun emailAddress(email: EmailIntent) = base.onEmailContact(email)
    override fun openUrl(url: String) = base.openExternalBrowser(url)
    override fun sendEmail(email: EmailIntent) = base.sendEmail(email)
    /**
     * callNumber and openPhone both go to callContact.
     */
    override fun callNumber(telephone: CallIntent) = base.callContact(telephone)
    override fun openPhone(telephone: CallIntent) = base.callContact(telephone)
    /**
     * Wraps the addresses in an EmailIntent and uses the same email path as emailAddress.
     */
    override fun composeEmail(emailAddresses: Array<String>) = base.onEmailContact(EmailIntent(emailAddresses))
    override fun openWhatsApp(intent: WhatsAppIntent) = base.sendWhatsApp(intent)
    /**
     * A null text is sent as an empty SMS body.
     */
    override fun dialWithText(telephone: CallIntent, text: String?) = base.sendSms(telephone, text.orEmpty())
    /**
     * The title and chooser flag are not passed on; a null text becomes an empty string, and
     * subject goes through as it is.
     */
    override fun openSocialShare(title: String?, subject: String?, text: String?, chooser: Boolean) =
        base.shareContent(ShareTask(text.orEmpty(), subject))

    override fun openFeature(feature: Feature) = viewModel.listener.onFeatureSelected(feature)
    /**
     * Station picks from the page carry no transition source.
     */
    override fun openStation(station: Station) = viewModel.listener.onStationSelected(station, null)
    override fun openStationLink(link: Station.Link, feature: Feature) = viewModel.listener.onStationLinkSelected(link, feature)
    override fun openYouTubeItem(item: YouTubeItem) = viewModel.listener.onYouTubeItemSelected(item)
    override fun openProfile(profile: SocialProfile) = viewModel.listener.onSocialProfileSelected(profile)
    override fun shareTrack(track: TrackType) = viewModel.listener.onShareTrack(track)
    /**
     * From here down, the page's contact, link, schedule and options actions go to the view
     * model's handlers rather than to the host.
     */
    override fun callUs(telephone: CallIntent) = viewModel.onOpenPhone(telephone)
    override fun emailUs(email: EmailIntent) = viewModel.onSendEmail(email)
    override fun textUs(telephone: CallIntent) = viewModel.onDialWithText(telephone)
    override fun whatsAppUs() = viewModel.onWhatsApp()
    override fun recordMessage() = viewModel.onComposeEmail()
    override fun openWebsite(url: String) = viewModel.onOpenUrl(url)
    override fun openHeroLink(url: String, title: String?) = viewModel.onLinkSelected(url, title)
    override fun openSchedule(day: Int, index: Int) = viewModel.onScheduleSelected(day, index)
    override fun showOptions(metadata: ActionMetadata, actions: List<ActionItem>) = viewModel.onShowMetadata(metadata, actions)
}
