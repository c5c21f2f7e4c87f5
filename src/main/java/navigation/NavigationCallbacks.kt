/*
 * Hooks through which screens report user actions, search input, tracking, and player, network and
 * app-state events to their host. Every method returns nothing. The interface fixes no call order
 * or threading, so each implementation decides what each event does.
 */
package navigation
/**
 * What screens tell their activity about navigation, search, the player and the network.
 */
interface NavigationCallbacks {
    fun onPageScroll(position: Int, positionOffsetPixels: Int)
    fun onQueryChanged(query: String, filter: String?)
    fun onSearchSubmitted(query: String, filter: String?)
    fun onSearchOpened()
    fun onBannerShown()
    fun onEventTracked(name: String?, stationName: String?, position: Int)
    fun onLoginOpened()
    fun onTitleChanged(title: String?)
    fun onPageLoaded(webUrl: String, title: String?)
    fun onDrawerOpened()
    fun onSettingsOpened()
    fun onMenuOpened()
    fun onNetworkChanged()
    fun onBackToHome()
    fun onFeedbackOpened()
    fun onHelpOpened()
    fun onTermsOpened()
    fun onDismissed()
    fun onPlayerReady()
    fun onPlayerStopped(title: String?)
    /**
     * The code is an int reported together with the title and item that failed to play.
     */
    fun onPlayError(title: String?, item: String?, code: Int)
    fun onStopped()
    fun onPaused()
    fun onAppResumed()
    fun onErrorShown(message: String?)
    fun onRefresh()
    fun onRetry()
    fun onCastStarted()
}
