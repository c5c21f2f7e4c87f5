/*
 * Wraps the Google Play fused location client behind BaseProvider and turns requests into
 * REQUEST_STARTED, UPDATED and REQUEST_FAILED events for registered listeners. requestLocation
 * checks Play services, lazily creates the client, stops earlier updates and stores the request.
 * With an activity, current and tracking requests first pass a location-settings check; on
 * success, or when the settings dialog's result arrives in onActivityResult, they run through
 * executeRequest. Last-known and single current fixes use one-shot tasks, while other requests
 * register the shared LocationUpdateCallback. The app context comes from ContextHolder, so its
 * init must run first.
 */
package app.location.fused
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.os.Bundle
import android.os.Looper
import app.lifecycle.LifecycleCallbacks
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import locationcore.BaseProvider
import locationcore.LocationEvent
import locationcore.LocationEventListener
import locationcore.LocationRequest2
import locationcore.LocationRequestType
import locationcore.LocationCallback as ResolutionListener
import logging.Logger
import permission.PermissionChecker

class LocationProvider(private var config: LocationConfig) : BaseProvider<LocationConfig>(), LifecycleCallbacks {

    /**
     * Created by initLocationClient and set to null by stop; every use goes through ?., so calls
     * made while it is null are skipped without any event.
     */
    private var locationClient: FusedLocationProviderClient? = null
    /**
     * Holds the token of the pending getCurrentLocation call so stopLocationUpdates can cancel it.
     */
    private var cancellationSource: CancellationTokenSource? = null
    private var resultListener: ResolutionListener? = null
    /**
     * Kept free of duplicates by addEventListener and emptied by stop.
     */
    private val listeners = mutableListOf<LocationEventListener>()

    /**
     * One instance is used both to register and to remove updates, so removeLocationUpdates can
     * find the registration made earlier.
     */
    private val locationCallback = LocationUpdateCallback()
    /**
     * Stored by requestLocation so onActivityResult can run it again after the settings dialog
     * closes.
     */
    private var lastRequest: LocationRequest2? = null

    private fun notifyListeners(event: LocationEvent) {
        // Dispatches over a copy, so a listener that calls stop, which clears the list, does not
        // break the loop.
        listeners.toList().forEach { it.onLocationEvent(event) }
    }

    private fun notifyFailure(wasCanceled: Boolean, exception: Exception?) {

        val extras = Bundle()
        // The cancel flag and the exception message go under fixed keys; the message is null when
        // no exception is given.
        extras.putBoolean("gs_was_canceled", wasCanceled)
        extras.putString("gs_exception", exception?.message)
        notifyListeners(LocationEvent(this, LocationEvent.LocationEventType.REQUEST_FAILED, null, extras))
    }

    private fun notifyStarted() {notifyListeners(LocationEvent(this, LocationEvent.LocationEventType.REQUEST_STARTED))  }

    private fun notifyLocationUpdated(location: Location){
        notifyListeners(LocationEvent(this, LocationEvent.LocationEventType.UPDATED, location))
    }

    /**
     * Removes the repeating callback, cancels any pending one-shot current-location call, then
     * drops the token source so the next call makes a fresh one.
     */
    private fun stopLocationUpdates() {
        locationClient?.removeLocationUpdates(locationCallback)
        cancellationSource?.let {
            if (!it.token.isCancellationRequested) {
                it.cancel()
            }
        }
        cancellationSource = null
    }

    fun cleanup() {
        stopLocationUpdates()
    }

    /**
     * Listeners are cleared before cleanup, so a failure reported later by the cancelled
     * current-location task reaches no one.
     */
    override fun stop() {
        listeners.clear()
        cleanup()
        locationClient = null
    }



    /**
     * With an activity, only last-known goes straight to the client; current and tracking requests
     * pass the settings check first. This path sends no REQUEST_STARTED itself; that comes from
     * executeRequest once the check succeeds.
     */
    private fun executeRequestWithActivity(appContext: Context, request: LocationRequest2, activity: Activity) {
        val locationType = request.type
        when (locationType) {
            LocationRequestType.LAST_KNOWN_LOCATION -> requestLastKnownLocation(appContext)
            LocationRequestType.CURRENT_LOCATION -> checkSettingsAndLocate(request, activity)
            LocationRequestType.TRACK_LOCATION -> checkSettingsAndLocate(request, activity)
            else -> notifyFailure(false, Exception("Unsupported request"))
        }
    }

    /**
     * Sends REQUEST_STARTED, then picks the client call by type. Tracking always uses repeating
     * updates. Current uses one-shot getCurrentLocation only when exactly one update is wanted:
     * numberOfUpdates 1 goes to startCurrentLocation, 3 registers repeating updates capped by
     * setNumUpdates(3), and 0 registers them with no cap.
     */
    private fun executeRequest(appContext: Context, request: LocationRequest2) {
        notifyStarted()
        val locationType = request.type
        when (locationType) {
            LocationRequestType.LAST_KNOWN_LOCATION -> requestLastKnownLocation(appContext)
            LocationRequestType.TRACK_LOCATION -> {
                buildLocationRequest(request)?.let { trackingRequest ->
                    requestLocationUpdates(appContext, trackingRequest)
                }
            }
            LocationRequestType.CURRENT_LOCATION -> {
                buildLocationRequest(request)?.let { currentRequest ->
                    if (request.numberOfUpdates == 1) {
                        startCurrentLocation(currentRequest, appContext)
                    } else {
                        requestLocationUpdates(appContext, currentRequest)
                    }
                }
            }
            else -> notifyFailure(false, Exception("Unsupported request"))
        }
    }

    /**
     * Passes only the built request's priority and the token to getCurrentLocation, so interval,
     * displacement and expiry do not apply to this fix. The permission check guards the call that
     * the annotation suppresses.
     */
    @SuppressLint("MissingPermission")
    private fun startCurrentLocation(request: LocationRequest, context: Context) {
        Logger.debug(this, "getCurrentLocation")

        if (PermissionChecker.hasLocationPermission(context)) {
            cancellationSource = CancellationTokenSource()
            val token = cancellationSource?.token
            if (token != null) {
                locationClient?.getCurrentLocation(request.priority, token)?.addOnCompleteListener { task ->
                    handleCurrentLocationTask(task)
                }
            } else {
                notifyFailure(false, Exception("Cancellation token is null"))
            }
        } else {
            notifyFailure(false, Exception("App must have at least coarse location permission"))
        }
    }

    /**
     * A successful task whose location is null also takes the failure branch, where task.exception
     * is null.
     */
    private fun handleCurrentLocationTask(task: Task<Location>) {
        // getResult throws ApiException on failure, and a cancelled task has no result to read; both
        // fall to the failure branch with the task's own cancel flag and exception.
        val location = if (task.isCanceled) null else try {
            task.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            Logger.warn(this, e, "API error occurred performing getCurrentLocation")
            null
        }

        if (task.isSuccessful && location != null) {
            notifyLocationUpdated(location)
        } else {
            notifyFailure(task.isCanceled, task.exception)
        }
    }

    /**
     * Reads the client's cached last location without asking for a new fix; a null cached location
     * is reported as REQUEST_FAILED.
     */
    @SuppressLint("MissingPermission")
    private fun requestLastKnownLocation(context: Context) {
        Logger.debug(this, "getLastKnownLocation")

        if (PermissionChecker.hasLocationPermission(context)) {
            locationClient?.lastLocation?.addOnCompleteListener { task ->
                handleLastLocationTask(task)
            }
        } else {
            notifyFailure(false, Exception("App must have at least coarse location permission"))
        }
    }

    private fun handleLastLocationTask(task: Task<Location?>) {
        // The result is read only on success, because Task.getResult throws on a failed task.
        val result = if (task.isSuccessful) task.result else null

        if (task.isSuccessful && result != null) {
            notifyLocationUpdated(result)
        } else {
            notifyFailure(task.isCanceled, task.exception)
        }
    }

    /**
     * Defaults to a 30000 ms interval, a 10000 ms fastest interval and balanced priority unless
     * the gs_ extras override them. For example, a current request with no extras and
     * numberOfUpdates 2 gives those values, stops after two updates and has no expiry.
     */
    private fun buildLocationRequest(requestData: LocationRequest2): LocationRequest? {
        val expiry = requestData.extras.getLong("gs_expiry_duration_ms", -1L)
        val expectedUpdates = requestData.numberOfUpdates

        return LocationRequest.create().apply {
            setInterval(requestData.extras.getLong("gs_interval_ms", 30000L))
            setFastestInterval(requestData.extras.getLong("gs_fastest_interval_ms", 10000L))
            setPriority(requestData.extras.getInt("gs_priority", LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY))

            // The -1 default and any value of zero or less leave the request without an
            // expiration.
            if (expiry > 0) setExpirationDuration(expiry)

            // Tracking requests never get an update count, so they run until stopLocationUpdates
            // removes them.
            if (expectedUpdates > 0 && requestData.type != LocationRequestType.TRACK_LOCATION) {
                setNumUpdates(expectedUpdates)
            }

            // Defaults to a minimum displacement of 1000 metres between updates.
            setSmallestDisplacement(requestData.extras.getFloat("gs_min_displacement_meters", 1000f))
        }
    }

    /**
     * Returns null once the referenced context has been collected, and callers then stop without
     * sending any event.
     */
    private fun getAppContext(): Context? = ContextHolder.context.get()

    /**
     * Asks the settings client whether device settings meet the built request. The activity serves
     * only the check and any resolution dialog. On success the whole request reruns through
     * executeRequest with the app context; if that context is gone, nothing further happens.
     */
    private fun checkSettingsAndLocate(requestData: LocationRequest2, activity: Activity) {
        Logger.debug(this, "checkSettingsAndGetCurrentLocation request :" + requestData)

        val request = buildLocationRequest(requestData) ?: return

        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(request)
            .build()

        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
            .addOnSuccessListener { response: LocationSettingsResponse ->
                getAppContext()?.let {
                    executeRequest(it, requestData)
                }
            }
            .addOnFailureListener { exception ->
                handleSettingsFailure(activity, request, exception)
            }
    }

    /**
     * onResolutionStarted fires before the dialog opens; its outcome arrives in onActivityResult
     * under LOCATION_SETTINGS_RESULT_REQUEST_CODE. A failure that no dialog can resolve is sent
     * as REQUEST_FAILED.
     */
    private fun handleSettingsFailure(activity: Activity, request: LocationRequest, exception: Exception) {
        if (exception is ResolvableApiException) {
            try {
                // onCancelTimeout here and onStartTimeout in onActivityResult bracket the time the
                // settings dialog is open.
                resultListener?.onCancelTimeout()
                exception.startResolutionForResult(activity, LOCATION_SETTINGS_RESULT_REQUEST_CODE)
            } catch (e: IntentSender.SendIntentException) {
                Logger.error(request, e, "Could not resolve location settings issue")
                notifyFailure(false, Exception("Could not resolve location settings issue"))
            }
        } else {
            notifyFailure(false, exception)
        }
    }

    /**
     * Missing, disabled or invalid services tell the callback this provider is unsupported, and an
     * outdated version becomes REQUEST_FAILED. Any other code sends nothing, and requestLocation
     * still returns.
     */
    private fun handleServicesStatus(status: Int) {
        when (status) {
            ConnectionResult.SERVICE_MISSING,
            ConnectionResult.SERVICE_DISABLED,
            ConnectionResult.SERVICE_INVALID -> resultListener?.onProviderNotSupported(this)
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> notifyFailure(false, Exception("Google services out of date"))
        }
    }

    /**
     * The client is created only once and survives later requests until stop sets it to null.
     */
    private fun initLocationClient(context: Context) {
        if (locationClient == null) {
            locationClient = LocationServices.getFusedLocationProviderClient(context)
        }
        // Register with lifecycle manager if available
        config.lifecycleManager?.addObserver(this)
    }

    /**
     * Ignoring duplicates means each listener receives each event once.
     */
    override fun addEventListener(listener: LocationEventListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun setCallback(callback: ResolutionListener) {
        this.resultListener = callback
    }

    /**
     * Checks Play services before creating the client, so an unavailable service never creates
     * one. Without an app context it returns with no event.
     */
    override fun requestLocation(request: LocationRequest2, activity: Activity?) {
        val appContext = getAppContext() ?: return
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext)
        if (status != ConnectionResult.SUCCESS) {
            handleServicesStatus(status)
            return
        }
        initLocationClient(appContext)
        // Stopping first leaves at most one live request, because a new one replaces repeating
        // updates and cancels a pending one-shot call.
        stopLocationUpdates()
        lastRequest = request
        if (activity != null) {
            executeRequestWithActivity(appContext, request, activity)
        } else {
            executeRequest(appContext, request)
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates(appContext: Context, locationRequest: LocationRequest) {
        Logger.debug(this, "getCurrentLocation request :" + locationRequest)

        if (PermissionChecker.hasLocationPermission(appContext)) {
            try {
                // Removing before registering keeps one registration for the shared callback,
                // replacing the earlier request's settings. Updates are delivered on the main
                // looper.
                locationClient?.removeLocationUpdates(locationCallback)
                locationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            } catch (e: IllegalStateException) {
                notifyFailure(false, e)
            }
        } else {
            notifyFailure(false, Exception("App must have at least coarse location permission"))
        }
    }

    /**
     * Each batch delivers only its newest location, and the other entries are just logged. A batch
     * with no location becomes REQUEST_FAILED. Availability changes are only logged.
     */
    inner class LocationUpdateCallback : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            Logger.debug(this, "locations :- " + result.locations)
            val location: Location? = result.lastLocation
            if (location != null) {
                notifyLocationUpdated(location)
            }
            if (location == null) {
                notifyFailure(false, Exception("Location returned is null"))
            }
        }

        override fun onLocationAvailability(availability: LocationAvailability) {
            Logger.debug(this, "Location available :- " + availability.isLocationAvailable)
        }
    }

    /**
     * Only the settings dialog's request code is handled. The stored request reruns through
     * executeRequest, with no further settings check, whether the user accepted or cancelled.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == LOCATION_SETTINGS_RESULT_REQUEST_CODE) {
            resultListener?.onStartTimeout()
            when (resultCode) {
                Activity.RESULT_OK -> {
                    Logger.debug(this, "settings request successful")
                }

                Activity.RESULT_CANCELED -> {
                    Logger.info(this, "User settings change request canceled")
                }
            }
            lastRequest?.let { request ->
                getAppContext()?.let { context ->
                    executeRequest(context, request)
                }
            }
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the settings dialog's result, so it has to
         * differ from other request codes the host activity handles.
         */
        private const val LOCATION_SETTINGS_RESULT_REQUEST_CODE = 456
    }
}
