package location

import android.Manifest
import android.app.Activity
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import com.renvolia.framework.location.LocationService
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import locationcore.LocationCallback
import locationcore.LocationEvent
import locationcore.LocationEvent.LocationEventType
import locationcore.LocationEventListener
import locationcore.LocationManagerBase
import locationcore.LocationProvider
import locationcore.LocationRequest2
import locationcore.LocationRequestType
import logging.Logger
import permission.PermissionRequest
import permission.ProviderFallbackListener
import permission.PermissionChecker
import permission.PermissionManager

/**
 * Singleton that binds LocationService, receives permission results as a ProviderFallbackListener,
 * and receives provider events and callbacks.
 */
object LocationManager2 : LocationManagerBase<LocationConfig>(), ServiceConnection,
    ProviderFallbackListener,
    LocationEventListener, LocationCallback {

    /**
     * init must run before anything reaches getContext, otherwise this lateinit throws. The weak
     * reference keeps the manager from holding the context alive.
     */
    private lateinit var context: WeakReference<Context>

    private var activityRef: WeakReference<Activity>? = null

    private var config = LocationConfig.getInstance()

    private var currentRequest: LocationRequest2? = null

    private val listeners = CopyOnWriteArrayList<LocationEventListener>()

    private var notificationManager: NotificationManager? = null

    private var timeoutChannel: ReceiveChannel<Unit>? = null

    /**
     * Index into config.providers; once it is past the end, getCurrentProvider returns null and
     * the request fails.
     */
    private var providerIndex = 0

    private var serviceBound = false

    /**
     * Set when the service was started with startForegroundService, so onServiceBound knows to
     * promote it.
     */
    private var startedInForeground = false

    private var locationService: LocationService? = null

    /**
     * Initialise this interface
     */
    fun init(context: Context) {
        Logger.debug(this, "init")
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        this.context = WeakReference(context)
    }

    /**
     * Set the config for this location manager
     */
    override fun setConfig(config: LocationConfig) {
        Logger.debug(this, "setConfig")
        this.config = config
    }

    /**
     * Reset the manager and its providers to the initial state
     */
    override fun reset() {
        providerIndex = 0 // Reset back to the first provider

        resultCount = 0

        startedInForeground = false

        cancelTimeout()

        stopService()

        // Listeners are cleared as well, so callers must add themselves again after a reset.
        listeners.clear()
    }

    /**
     * Retry the current request
     */
    override fun retryRequest() {
        Logger.info(this, "requestLocation")
        currentRequest?.let {
            requestLocation(
                it,
                activityRef?.get()
            )
        }
    }

    fun onServiceBound(locationService: LocationService) {
        Logger.debug(this, "onServiceBound")
        this.locationService = locationService
        // A destroyed app, or a foreground start, needs startForeground called as soon as the
        // service instance is available.
        if (config.appLifecycle?.isDestroyed() == true) {
            pushServiceToForeground()
        } else if (startedInForeground) {
            pushServiceToForeground()
        }
        serviceBound = true
    }

    /**
     * Attempts to request the device's current or last known location.
     */
    override fun requestLocation(request: LocationRequest2, activity: Activity?) {
        Logger.info(this, "requestLocation $request")

        config.appLifecycle?.addObserver(this)
        setCurrentRequest(request)
        setActivity(activity)

        // While unbound, this call only starts and binds the service; the request stays in
        // currentRequest.
        if (serviceBound) {
            if (activity != null) {
                // Requires permissions so use activity...

                // Fine location is only requested for high accuracy requests where it can be requested
                val permissions =
                    if (request.isHighAccuracy &&
                        PermissionChecker.canRequestFineLocation(activity)
                    ) listOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) else
                        listOf(Manifest.permission.ACCESS_COARSE_LOCATION)

                activity.let { a ->

                    config.appLifecycle?.let { appLifecycle ->
                        PermissionManager.requestPermissions(
                            a,
                            PermissionRequest(
                                appLifecycle,
                                permissions,
                                request.permissionRationale,
                                this
                            )
                        )
                    }
                }
            } else {
                // No activity to request permissions from, start the provider directly
                startProvider(request, activity)
            }
        } else {
            // Service is not bound. This might need to be started
            startService(LocationService::class.java.name + ".action.REQUEST_LOCATION")
        }
    }

    override fun onStartTimeout() {
        // Restart the timeout for the current request, so a pending one cannot fire as well
        currentRequest?.let {
            restartTimeout(
                it.type,
                it.timeoutSeconds
            )
        }
    }

    override fun onCancelTimeout() {
        cancelTimeout()
    }

    override fun onProviderNotSupported(provider: LocationProvider) {
        // Provider not supported, fallback to next
        Logger.debug(this, "Provider not supported fallback to next provider")
        tryNextProvider()
    }

    /**
     * Add a location event listener to determine when a request is successful or has failed
     */
    override fun addListener(listener: LocationEventListener) {
        // Duplicates are ignored. CopyOnWriteArrayList lets listeners add or remove themselves
        // while notifyListeners is iterating.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Remove a location event listener
     */
    override fun removeListener(listener: LocationEventListener) {
        listeners.remove(listener)
    }

    /**
     * On denial, PERMISSION_DENIED is sent first and then REQUEST_FAILED. The latter triggers
     * failRequest through fireLocationEvent before stopService runs here.
     */
    override fun onPermissionRequestComplete(granted: Boolean) {
        Logger.info(this, "onPermissionRequestComplete granted : $granted")
        if (granted) {
            // Location permission was granted, request location
            fireLocationEvent(LocationEvent(this, LocationEventType.PERMISSION_GRANTED))
            currentRequest?.let {
                startProvider(
                    it,
                    activityRef?.get()
                )
            }
        } else {
            // Location permission was denied. This will not work
            fireLocationEvent(LocationEvent(this, LocationEventType.PERMISSION_DENIED))
            val data = Bundle()
            data.putString("gs_exception", "Do not have permission to request location")
            fireLocationEvent(LocationEvent(this, LocationEventType.REQUEST_FAILED, bundle = data))

            stopService()
        }
    }

    /**
     * Set the current location request
     */
    private fun setCurrentRequest(request: LocationRequest2) {
        currentRequest = request
    }

    /**
     * Set the current location activity
     */
    private fun setActivity(activity: Activity?) {
        // A null activity still produces a reference whose get() returns null.
        activityRef = WeakReference(activity)
    }

    /**
     * Counts updates for the current request; startProvider sets it back to zero.
     */
    private var resultCount = 0

    /**
     *  After an update the request should determine if all requests have been completed
     *
     */
    private fun locationRequestResultsReceived() {
        // TRACK_LOCATION requests are never counted or ended here. For example, with
        // numberOfUpdates 3, the first two updates restart the timeout and the third stops the
        // service.
        currentRequest?.takeIf { it.type != LocationRequestType.TRACK_LOCATION }?.apply {
            Logger.debug(this@apply, "locationRequestResultsReceived ${++resultCount}")
            if (resultCount >= numberOfUpdates) {
                Logger.info(this@apply, "All requests have been processed")
                cancelTimeout()

                // All location results have been used
                stopService()
            } else {
                // Restart the timeout
                restartTimeout(
                    type,
                    timeoutSeconds
                )
            }
        }
    }

    /**
     *  Attempt to change provider. If there isn't one then the request has failed
     *
     */
    private fun tryNextProvider() {
        // Cancelled first so the old provider's timer cannot fail the request while the next
        // provider starts.
        cancelTimeout()
        incrementProviderIndex()
        if (getCurrentProvider() != null) {
            val request = currentRequest ?: return
            // Goes back through requestLocation, so permissions are requested again when an
            // activity is available.
            requestLocation(
                request, config.appLifecycle?.activity
            )
        } else {
            Logger.debug(this, "No supported providers can be found to complete the request")

            // There's no more providers to use, request has failed
            notifyListeners(LocationEvent(this, LocationEventType.REQUEST_FAILED))
        }
    }

    override fun onLocationEvent(evt: LocationEvent) {
        fireLocationEvent(evt)
    }

    /**
     * Notify subscribers of a location event
     */
    private fun fireLocationEvent(evt: LocationEvent) {
        Logger.info(this, "fireLocationEvent $evt")

        // Notify listeners of the event
        notifyListeners(evt)

        if (evt.type == LocationEventType.UPDATED) {
            onLocationUpdated()
        } else if (evt.type == LocationEventType.REQUEST_FAILED) {
            failRequest()
        }
    }

    /**
     * Get the currently active provider else null
     */
    private fun getCurrentProvider(): LocationProvider? {

        // There must be providers
        val providers = config.providers

        // Returns null for a missing or empty list and for an index past the end.
        return if (providers == null || providers.isEmpty()) {
            null
        } else {
            // Get the provider at the current index
            if (providerIndex < providers.size) providers[providerIndex] else null
        }
    }

    /**
     * A location provider was successful, complete the request
     */
    private fun onLocationUpdated() {
        locationRequestResultsReceived()
    }

    /**
     * Fail the request, cancelling the timeout and stopping the service
     */
    private fun failRequest() {
        cancelTimeout()
        stopService()
    }

    /**
     * Increment the provider index
     */
    private fun incrementProviderIndex() {
        ++providerIndex
    }

    /**
     * Remove service from foreground
     */
    private fun removeFromForeground() {
        Logger.debug(this, "removeServiceFromForeground")
        // Mirrors pushServiceToForeground, which only promotes the service on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Remove the service notification
            locationService?.stopForeground(true)
        }
    }

    /**
     * Notify all location listeners that the request to update location is in progress etc...
     */
    private fun notifyListeners(evt: LocationEvent) {
        for (listener in listeners) {
            listener.onLocationEvent(evt)
        }
    }

    override fun onAppBackgrounded() {
        // Keep a bound service running in the foreground
        if (serviceBound) {
            pushServiceToForeground()
        }
    }

    override fun onAppForegrounded() {
        removeFromForeground()
    }

    /**
     * The flag is set here, but locationService is only assigned in onServiceBound.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Logger.debug(this, "onServiceConnected")
        serviceBound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Logger.debug(this, "onServiceDisconnected")
        serviceBound = false
    }

    private fun getContext(): Context? {
        return context.get()
    }

    /**
     * Restarts the timeout and hands the request to the current provider
     */
    private fun startProvider(request: LocationRequest2, activity: Activity?) {
        // The timeout and count are reset before the provider is asked, so even an immediate
        // result counts from zero.
        restartTimeout(
            request.type,
            request.timeoutSeconds
        )
        resultCount = 0
        getCurrentProvider()?.apply {
            setCallback(this@LocationManager2)
            addEventListener(this@LocationManager2)
            requestLocation(request, activity)
        }
    }

    /**
     * Cancels and then restarts a request timeout
     */
    private fun restartTimeout(type: LocationRequestType, timeoutSeconds: Int) {
        cancelTimeout()
        startTimeout(type, timeoutSeconds)
    }

    /**
     * Cancels the request timeout
     */
    private fun cancelTimeout() {
        // Cancelling the ticker makes the pending receive throw CancellationException, which ends
        // the timeout coroutine.
        timeoutChannel?.cancel()
    }

    /**
     * Starts the request timeout
     */
    private fun startTimeout(type: LocationRequestType, timeoutSeconds: Int) {
        // Only these one-shot types get a timeout; every other type, such as TRACK_LOCATION, runs
        // without one.
        if (type === LocationRequestType.LAST_KNOWN_LOCATION || type === LocationRequestType.CURRENT_LOCATION) {
            // Emits at once and then every delay. For example, timeoutSeconds 30 gives 30000 ms,
            // computed as a Long.
            val timeoutChannel = ticker(
                1000L * timeoutSeconds,
                0L
            )

            this.timeoutChannel = timeoutChannel

            // Runs on the main thread, so onRequestTimeout and the listeners it notifies run there
            // too.
            CoroutineScope(Dispatchers.Main).launch {
                // The first tick arrives immediately, the next one marks the timeout
                timeoutChannel.receive()
                for (tick in timeoutChannel) {
                    onRequestTimeout()
                    // Cancelled after the first timeout tick, so the timeout fires at most once.
                    timeoutChannel.cancel()
                }
            }
        }
    }

    /**
     * Stops the location service
     */
    private fun stopService() {
        Logger.debug(this, "stopService")

        if (serviceBound) {
            // Unbinding a connection that is not bound throws, hence the flag check.
            getContext()?.unbindService(this@LocationManager2)
            serviceBound = false
        } else {
            Logger.debug(this, "Service not bound")
        }

        // A started service outlives its unbinding, so it is stopped explicitly. Providers are
        // stopped whether or not the service was bound.
        locationService?.stopSelf()
        locationService = null
        startedInForeground = false

        config.providers?.forEach {
            it.stop()
        }
    }

    /**
     * Starts the location service, binding will produce an observer
     */
    private fun startService(action: String) {
        Logger.debug(this, "startService")
        getContext()?.apply {
            try {
                // startForegroundService exists only from O onwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (config.appLifecycle?.isDestroyed() == true) {
                        // After startForegroundService, Android expects startForeground shortly
                        // afterwards; onServiceBound does this when the flag is set.
                        startedInForeground = true
                        // Application is closed, need to start the service in the foreground
                        Logger.debug(this, "Start location service in the foreground")
                        startForegroundService(Intent(this, LocationService::class.java))
                    } else {
                        // Start the service normally
                        startService(Intent(this, LocationService::class.java))
                    }
                } else {
                    // Start the service normally
                    startService(Intent(this, LocationService::class.java))
                }
                // Binding after starting keeps the service running past unbindService until
                // stopSelf is called.
                bindService(
                    Intent(
                        this,
                        LocationService::class.java
                    ).apply { setAction(action) },
                    this@LocationManager2,
                    Context.BIND_AUTO_CREATE
                )
            } catch (e: Exception) {
                // The SDK check comes first because ForegroundServiceStartNotAllowedException
                // exists only from API 31.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                    // App has tried to start a service from the background that requires a foreground service to start
                    // This service should have been already started otherwise the location request will fail
                    Logger.warn(
                        this,
                        "Cannot start foreground service whilst app is in the background API 31+"
                    )
                } else {
                    Logger.error(this, e)
                }

                // Failure is sent straight to listeners, so failRequest does not run for it.
                notifyListeners(LocationEvent(this, LocationEventType.REQUEST_FAILED))
            }
        }
    }

    /**
     * Called when the location service timeout has reached, notify listeners that this request has failed
     */
    private fun onRequestTimeout() {
        Logger.info(this, "onRequestTimeout")
        // The service stops before the event fires; failRequest then runs again through
        // fireLocationEvent.
        stopService()
        val data = Bundle()
        data.putString("gs_exception", "Location request timed out")
        fireLocationEvent(LocationEvent(this, LocationEventType.REQUEST_FAILED, bundle = data))
    }

    /**
     * Allows the location service to be started in the foreground
     */
    private fun pushServiceToForeground() {
        Logger.debug(this, "pushServiceToForeground")
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Start the service in the foreground
                val notification = createForegroundNotification()
                // Without a context there is no notification, and the service stays in the
                // background.
                notification?.let {
                    // startForeground requires a non-zero notification id.
                    locationService?.startForeground(111, it)
                    startedInForeground = false
                }
            }
        } catch (e: Exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                // App has tried to start a service from the background that requires a foreground service to start
                // This service should have been already started otherwise the location request will fail
                Logger.warn(
                    this,
                    "Cannot start foreground service whilst app is in the background API 31+"
                )
            } else {
                Logger.error(this, e)
            }

            notifyListeners(LocationEvent(this, LocationEventType.REQUEST_FAILED))
        }
    }

    /**
     *  Returns the notification for the foreground service
     */
    fun createForegroundNotification(): Notification? {
        // NotificationChannel needs O or later; callers only reach this behind that check. The
        // channel id equals the app name, and recreating an existing channel updates it rather
        // than adding a new one.
        getContext()?.apply {
            val notificationChannelName = getString(R.string.app_name)
            val channelId = notificationChannelName

            val channel =
                NotificationChannel(
                    channelId,
                    notificationChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )

            channel.description = notificationChannelName
            channel.setShowBadge(false)
            // A null sound keeps the foreground notification silent.
            channel.setSound(null, null)

            notificationManager?.createNotificationChannel(channel)

            return Notification.Builder(this, channelId)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(currentRequest?.notificationText ?: getString(R.string.general_request_notification_text))
                .setSmallIcon(R.drawable.ic_notification)
                .build()
        }
        // Reached when the context has already been collected.
        return null
    }
}
