/*
 * Base activity that turns screen and contact actions into work. Each action launches another
 * activity through the shared launcher, hands off to an intent helper object or shows a sheet. The
 * contact actions then track an analytics event tagged with the current fragment's class and the
 * station name. Many callbacks from the implemented interfaces do nothing here, so a subclass
 * overrides only the ones it needs. Setup runs in order: back handler, then super.onCreate, then
 * status bar, then fragment hooks. On every resume with a saved station, the activity hands over
 * to the station change screen and finishes itself.
 */
package app.base

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import navigation.Navigator
import navigation.NavigationCallbacks
import com.renvolia.framework.fragments.FragmentHost
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.stationchange.StationChangeActivity
import com.renvolia.templateapp.view.activity.video.VideoActivity
import com.renvolia.templateapp.view.activity.webview.WebViewActivity
import intents.ShareOptions
import intents.CallIntent
import intents.EmailIntent
import intents.ShareTask
import intents.WhatsAppIntent
import repository.AppRepository
import analytics.Analytics
import analytics.EventFactory
import ui.StatusBarHelper
import colors.ColorParser
import downloads.Downloader
import actions.ActionSheet
import actions.ContentActions
import playback.Player
import logging.Logger
import actions.ActionMetadata
import actions.ActionItem
import downloads.DownloadRequest
import com.renvolia.framework.fragments.FragmentHelper

/**
 * A subclass supplies the fragment host, which by default also acts as the player that gets the
 * first chance at back presses.
 */
abstract class BaseActivity : AppActivity(), ContentActions, NavigationCallbacks
{
    // Results are not handled.
    protected val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    protected open fun registerBackHandler()
    {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true)
        {
            override fun handleOnBackPressed()
            {
                // The activity finishes only when handleBack returns false; a true result means
                // the player consumed the press and the screen stays open.
                if (!getPlayer().handleBack()) finish()
            }
        })
    }

    // getPlayer returns this host where a Player is expected, so the host type must also be a
    // Player.
    abstract fun getBaseFragment(): FragmentHost


    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Added at once, before super.onCreate, so callbacks added later, such as the fragment
        // manager's at start, are asked first; the dispatcher is this activity's own.
        registerBackHandler()
        super.onCreate(savedInstanceState)
        val style = AppRepository.getStyle()
        // Falls back to black when the style has no primary background colour; the last argument
        // is true only for the LIGHT style type.
        StatusBarHelper.setup(
            this,
            style.primaryBackgroundColor?.let { ColorParser.parse(it) } ?: Color.BLACK,
            style.type == Styles.StyleType.LIGHT
        )
        // Both hooks run the same FragmentHelper.setup call, so screens and fragments from the
        // host get identical setup.
        getBaseFragment().setScreenSetup {
            FragmentHelper.setup(this)
        }
        getBaseFragment().setFragmentSetup {
            FragmentHelper.setup(this)
        }
    }


    override fun onResume()
    {
        super.onResume()
        // A saved station makes every resume call openStation, which launches the station change
        // screen and then finishes this activity through openStationChange.
        if (AppRepository.hasSavedStation()) openStation(AppRepository.getStationId(), null)
    }

    override fun openStation(stationId: String, transitionSource: TransitionSource?)
    {
        // The play bar flag is always false on this path; the transition source is passed on
        // unchanged.
        openStationChange(stationId, openPlayBar = false, transitionSource)
    }

    override fun onContactActionComplete()
    {
        // Do nothing
    }


    override fun onPageScroll(position: Int, positionOffsetPixels: Int)
    {
        // Do nothing
    }

    override fun onQueryChanged(query: String, filter: String?)
    {
        // Do nothing
    }

    override fun onSearchOpened()
    {
        // Do nothing
    }

    override fun onBannerShown()
    {
        // Do nothing
    }

    override fun onOdItemSelected(odItem: ODItem)
    {
        // Do nothing
    }

    override fun onEventTracked(name: String?, stationName: String?, position: Int)
    {
        // Do nothing
    }

    override fun onPlaylistOpened(segmentId: String?)
    {
        // Do nothing
    }

    override fun onProfileOpened(profileUrl: String?)
    {
        // Do nothing
    }

    override fun onLoginOpened()
    {
        // Do nothing
    }

    override fun onTitleChanged(title: String?)
    {
        // Do nothing
    }

    override fun onPageLoaded(webUrl: String, title: String?)
    {
        // Do nothing
    }

    override fun onDrawerOpened()
    {
        // Do nothing
    }

    override fun onSettingsOpened()
    {
        // Do nothing
    }

    override fun onMenuOpened()
    {
        // Do nothing
    }

    override fun onNetworkChanged()
    {
        // Do nothing
    }

    override fun onBackToHome()
    {
        // Do nothing
    }

    override fun onSearchSubmitted(query: String, filter: String?)
    {
        // Do nothing
    }

    override fun onFeedbackOpened()
    {
        // Do nothing
    }

    override fun onHelpOpened()
    {
        // Do nothing
    }


    override fun onTermsOpened()
    {
        // Do nothing
    }

    override fun onDismissed()
    {
        // Do nothing
    }

    override fun onContentOpened(id: String?, title: String?)
    {
        // Do nothing
    }

    override fun openWebView(webUrl: String, title: String?)
    {
        // WebViewActivity gets the page through the title and url extras; a null title is put as a
        // null string extra.
        val intent = Intent(this, WebViewActivity::class.java)
        val bundle = Bundle().apply {
            putString("title", title)
            putString("url", webUrl)
        }
        intent.putExtras(bundle)

        launcher.launch(intent)
    }

    override fun openExternalBrowser(url: String)
    {
        try
        {
            // The event is tracked only when launch returns without throwing. For example, if no
            // app can handle the URL, launch throws, the event is skipped and the error is only
            // logged.
            launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            Analytics.track(EventFactory.create(
                Analytics.Event.EXTERNAL_NAVIGATION,
                AppLifecycleManager.currentFragment()?.javaClass
            ).apply {
                params[Analytics.Param.EXTERNAL_URL] = url
            })
        } catch (exception: Exception)
        {
            Logger.error(this, exception, "Could not open external browser")
        }
    }

    override fun openHelp()
    {
        // There is no try block here, so any exception from launch reaches the caller.
        launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(AppRepository.getHelpUrl())))
    }

    fun openVideo(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean)
    {
        // The extras are keyed video_url, title, image_url and autoplay; the three strings may be
        // null.
        val intent = Intent(this, VideoActivity::class.java)
        val bundle = Bundle().apply {
            putString("video_url", videoUrl)
            putString("title", title)
            putString("image_url", imageUrl)
            putBoolean("autoplay", autoplay)
        }
        intent.putExtras(bundle)

        launcher.launch(intent)
    }

    /**
     * The implementing activity needs to return a class that implements [Player].
     *
     * @return [Player] The player from the implementing activity.
     */
    open fun getPlayer(): Player
    {
        // By default the fragment host is the player used by the back handler; override this when
        // playback lives in another object.
        return getBaseFragment()
    }

    override fun onPlayerReady()
    {
        // Do nothing
    }

    override fun onPlayerStopped(title: String?)
    {
        // Do nothing
    }

    override fun onPlayError(title: String?, item: String?, code: Int)
    {
        // Do nothing
    }

    override fun onStopped()
    {
        // Do nothing
    }

    override fun onPaused()
    {
        // Do nothing
    }

    override fun onAppResumed()
    {
        // Do nothing
    }

    override fun onErrorShown(message: String?)
    {
        // Do nothing
    }

    override fun onRefresh()
    {
        // Do nothing
    }

    override fun onRetry()
    {
        // Do nothing
    }

    override fun onCastStarted()
    {
        // Do nothing
    }

    override fun onEmailContact(email: EmailIntent)
    {
        // The email is sent before tracking. The station name is empty when there is no current
        // station or it has no name.
        sendEmail(email)

        Analytics.track(EventFactory.create(
            Analytics.Event.CONTACT_EMAIL_SENT,
            AppLifecycleManager.currentFragment()?.javaClass
        ).apply {
            params[Analytics.Param.STATION_NAME] = AppRepository.getCurrentStation()?.name.orEmpty()
        })
    }

    override fun openSleepTimer()
    {
        val intent = Intent(this, HomeActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK starts HomeActivity in a fresh task. finishAffinity below
            // then closes this activity and the same-affinity activities beneath it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Home is told which tab to show through the sleep timer tab's value under
            // launch_on_page.
            putExtra("launch_on_page", Navigator.Tab.SLEEP_TIMER.value)
        }
        startActivity(intent)
        finishAffinity()
    }

    override fun callContact(telephone: CallIntent)
    {
        // Dials first, then tracks CONTACT_CALL_SENT using the same empty-string fallback for the
        // station name as the other contact events.
        dialTelephone(telephone)
        Analytics.track(EventFactory.create(
            Analytics.Event.CONTACT_CALL_SENT,
            AppLifecycleManager.currentFragment()?.javaClass
        ).apply {
            params[Analytics.Param.STATION_NAME] = AppRepository.getCurrentStation()?.name.orEmpty()
        })
    }

    fun dialTelephone(telephone: CallIntent)
    {
        telephone.dial(this)
    }

    fun contactTelephone(telephone: CallIntent)
    {
        // Takes the same path as sendSms, but with a null message text and no analytics event.
        performTelephoneAction(telephone, null)
    }

    /**
     * Performs an action using the [telephone].
     *
     * @param telephone [CallIntent]
     * @param smsText [String?]
     */
    fun performTelephoneAction(telephone: CallIntent, smsText: String?)
    {
        telephone.sendMessage(this, smsText)
    }

    override fun sendSms(telephone: CallIntent, message: String)
    {
        // Sends through performTelephoneAction with the given text, then tracks
        // CONTACT_SEND_SMS_SENT.
        performTelephoneAction(telephone, message)

        Analytics.track(EventFactory.create(
            Analytics.Event.CONTACT_SEND_SMS_SENT,
            AppLifecycleManager.currentFragment()?.javaClass
        ).apply {
            params[Analytics.Param.STATION_NAME] = AppRepository.getCurrentStation()?.name.orEmpty()
        })
    }

    fun sendEmail(email: EmailIntent)
    {
        email.send(this)
    }

    fun openStationChange(stationId: String, openPlayBar: Boolean, transitionSource: TransitionSource?)
    {
        // A null source and an empty pair list both give an empty array, which selects the plain
        // launch in the else branch.
        val transitionItems = transitionSource?.getTransitionPairs()?.toTypedArray() ?: arrayOf()
        if (transitionItems.isNotEmpty())
        {
            // The shared views animate into StationChangeActivity. has_transition is true only on
            // this branch, so the receiver can tell the two launch paths apart.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, *transitionItems)
            val intent = Intent(this, StationChangeActivity::class.java)
            intent.putExtra("station_id", stationId)
            intent.putExtra("open_play_bar", openPlayBar)
            intent.putExtra("has_transition", true)
            launcher.launch(intent, options)
        } else
        {
            val intent = Intent(this, StationChangeActivity::class.java)
            intent.putExtra("station_id", stationId)
            intent.putExtra("open_play_bar", openPlayBar)
            intent.putExtra("has_transition", false)
            launcher.launch(intent)
        }

        // This activity always closes after the hand-off. As task root, it waits for its exit
        // transition to finish. Otherwise it and the same-affinity activities below it are
        // finished at once.
        if (isTaskRoot) finishAfterTransition()
        else finishAffinity()
    }

    fun playStation(station: Startup.Station)
    {
        // A station whose id is null is ignored; no screen is opened.
        station.stationId?.let { openStation(it, null) }
    }

    fun showActions(metadata: ActionMetadata, actions: List<ActionItem>)
    {
        // The sheet is added to the support fragment manager under this fixed tag.
        ActionSheet.create(metadata, actions, this).show(supportFragmentManager, "ActionBottomSheetFragment")
    }

    fun startDownload(downloadRequest: DownloadRequest)
    {
        Downloader.start(downloadRequest, this)
    }

    fun shareContent(shareTask: ShareTask)
    {
        // Each share uses a newly built default ShareOptions.
        shareTask.share(this, ShareOptions())
    }

    override fun sendWhatsApp(whatsApp: WhatsAppIntent)
    {
        // Opens WhatsApp first, then tracks CONTACT_WHATS_APP_SENT with the same station name
        // rule.
        whatsApp.open(this)

        Analytics.track(EventFactory.create(
            Analytics.Event.CONTACT_WHATS_APP_SENT,
            AppLifecycleManager.currentFragment()?.javaClass
        ).apply {
            params[Analytics.Param.STATION_NAME] = AppRepository.getCurrentStation()?.name.orEmpty()
        })
    }

    override fun sendEmailAddresses(emailAddresses: Array<String>)
    {
        // The addresses are not used. The call only signals completion, which does nothing here
        // unless a subclass overrides onContactActionComplete.
        onContactActionComplete()
    }
}
