/*
 * Serves CURRENT_LOCATION, LAST_KNOWN_LOCATION and TRACK_LOCATION requests through the platform
 * LocationManager and reports results to registered listeners as REQUEST_STARTED, UPDATED and
 * REQUEST_FAILED events. requestLocation fetches the manager from the held Context, stops earlier
 * updates, stores the request and dispatches it by type. The tracker is itself the
 * LocationListener, so fixes arrive in onLocationChanged, which counts them and re-dispatches
 * non-tracking requests until numberOfUpdates is reached. When high accuracy needs GPS that is
 * off, a GpsRequiredDialog is shown, and its retry or cancel callback resumes or fails the stored
 * request.
 */
package app.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import gps.GpsRequiredDialog
import gps.GpsUtils
import app.lifecycle.LifecycleCallbacks
import app.lifecycle.LifecycleHost
import logging.Logger
import locationcore.BaseProvider
import locationcore.LocationCallback
import locationcore.LocationEvent
import locationcore.LocationEventListener
import locationcore.LocationRequest2
import locationcore.LocationRequestType
import permission.PermissionChecker

class LocationTracker(private var config: LocationConfig) : BaseProvider<LocationConfig>(), LifecycleCallbacks, LocationListener, GpsRequiredDialog.Listener {

    /**
     * Fetched again on every requestLocation; while null, as before the first request, every
     * manager call is skipped and no provider is found.
     */
    private var locationManager: LocationManager? = null
    /**
     * Optional; every use is null-checked, so with no callback the timeout and
     * provider-not-supported notices are simply skipped.
     */
    private var callback: LocationCallback? = null
    /**
     * The last request passed to requestLocation, reused by onLocationChanged and onGpsRetry;
     * while null, any incoming fix is reported as a failure.
     */
    private var request: LocationRequest2? = null
    /**
     * Fixes received since the last stopLocationUpdates, which is the only place it is zeroed.
     */
    private var updateCount: Long = 0

    private val listeners = mutableListOf<LocationEventListener>()

    /**
     * Listeners are dropped as well as platform updates, so addEventListener must be called again
     * to receive later events.
     */
    override fun stop() {
        listeners.clear()
        stopLocationUpdates()
    }

    /**
     * Duplicates are detected by equals, so adding the same listener twice still delivers each
     * event once.
     */
    override fun addEventListener(listener: LocationEventListener) {
        if (listeners.contains(listener)) {
            return
        }

        listeners.add(listener)
    }

    /**
     * When the weak reference has been cleared the request is dropped with no event to listeners.
     */
    override fun requestLocation(request: LocationRequest2, activity: Activity?) {
        val ctx: Context? = getContext()
        if (ctx != null) {
            // Runs on every request, so the lifecycle host, if configured, receives
            // addObserver(this) each time.
            initLocationManager(ctx)
            // Clears earlier registrations and zeroes updateCount before the new request is
            // stored, so numberOfUpdates counts from zero and old updates stop.
            this.resetTracking()
            this.request = request
            dispatchRequest(ctx, activity, request)
        }
    }

    @SuppressLint("MissingPermission")
    fun stopLocationUpdates() {
        // Zeroed before the Context and permission checks, so the count resets even when updates
        // cannot be removed.
        this.updateCount = 0
        val ctx: Context? = getContext()
        if (ctx != null) {
            if (PermissionChecker.hasLocationPermission(ctx) == true) {
                if (locationManager != null) locationManager!!.removeUpdates(this)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation(ctx: Context, activity: Activity?, request: LocationRequest2) {
        Logger.debug(this, "getCurrentLocation")
        if (PermissionChecker.hasLocationPermission(ctx)) {
            val criteria = Criteria()
            if (request.isHighAccuracy && PermissionChecker.hasFineLocationPermission(ctx) && GpsUtils.hasGps(ctx)) {
                // When GPS is off but there is no AppCompatActivity, or its state is saved, no
                // dialog is shown and the fine search below likely finds no enabled provider, so
                // it falls back to coarse.
                if (!GpsUtils.isGpsEnabled(ctx) && activity != null && activity is AppCompatActivity) {
                    if (activity.getSupportFragmentManager().isStateSaved() == false) {
                        // Returning here leaves the request stored, so onGpsRetry can dispatch it
                        // again once the dialog answers.
                        if (callback != null) callback!!.onCancelTimeout()
                        GpsRequiredDialog(this).show(
                            activity.getSupportFragmentManager(),
                            "GPSRequiredDialog"
                        )
                        return
                    }
                }
                criteria.accuracy = Criteria.ACCURACY_FINE
                criteria.isCostAllowed = false
            } else {
                criteria.accuracy = Criteria.ACCURACY_COARSE
                criteria.isCostAllowed = false
            }

            // Passing true asks only for enabled providers, so null means no enabled provider
            // matches the criteria.
            var provider: String? = if (locationManager != null) {
                locationManager!!.getBestProvider(criteria, true)
            } else {
                null
            }

            // Fine is relaxed to coarse once; a coarse search that finds nothing goes straight to
            // the failure below.
            if (provider == null && criteria.accuracy == Criteria.ACCURACY_FINE) {
                criteria.accuracy = Criteria.ACCURACY_COARSE
                provider = if (locationManager != null) {
                    locationManager!!.getBestProvider(criteria, true)
                } else {
                    null
                }
            }

            if (provider != null) {
                // Sent before the fix is requested, as the result arrives asynchronously on the
                // main thread.
                notifyRequestStarted()
                // On API 30 and above a one-shot getCurrentLocation is used, and a null result
                // becomes a failure with no message; older versions route the single fix through
                // onLocationChanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (locationManager != null) {
                        locationManager!!.getCurrentLocation(
                            provider,
                            null,
                            ContextCompat.getMainExecutor(ctx)
                        ) { loc -> if (loc != null) onLocationChanged(loc) else notifyFailure(false, null) }
                    }
                } else {
                    if (locationManager != null) {
                        locationManager!!.requestSingleUpdate(
                            provider,
                            this,
                            Looper.getMainLooper()
                        )
                    }
                }
            } else {
                notifyFailure(false, Exception("No provider could be found to complete the request"))
            }
        } else {
            notifyFailure(false, Exception("App must have at least coarse location permission"))
        }
    }

    /**
     * Returns the most recent last known location among the given providers.
     */
    @SuppressLint("MissingPermission")
    private fun findBestLastKnownLocation(providers: List<String>): Location? {
        // Starting at the current time means any fix with a positive timestamp can win; with ages
        // of 5000 and 2000 ms the 2000 ms fix is kept, and on a tie the earlier provider stays.
        var bestAge: Long = System.currentTimeMillis()
        var location: Location? = null
        for (provider in providers) {
            try {
                val lastKnown: Location? = if (locationManager != null) {
                    locationManager!!.getLastKnownLocation(provider)
                } else {
                    null
                }

                if (lastKnown != null) {
                    val age: Long = System.currentTimeMillis() - lastKnown.time
                    if (age < bestAge) {
                        bestAge = age
                        location = lastKnown
                    }
                }
            } catch (e: SecurityException) {
                // The provider is skipped and the loop goes on, so one denied provider does not
                // hide fixes from the others.
                Logger.warn(this, "Do not have permission to use provider $provider")
            }
        }

        return location
    }

    @SuppressLint("MissingPermission")
    private fun requestLastKnownLocation(ctx: Context, providers: List<String>) {
        Logger.debug(this, "getLastKnownLocation")
        if (PermissionChecker.hasLocationPermission(ctx)) {
            notifyRequestStarted()
            val location: Location? = findBestLastKnownLocation(providers)
            if (location != null) {
                notifyUpdated(location)
            } else {
                notifyFailure(false, null)
            }
        } else {
            notifyFailure(false, Exception("App must have at least coarse location permission"))
        }
    }

    override fun setCallback(callback: LocationCallback) {
        this.callback = callback
    }

    @SuppressLint("MissingPermission")
    private fun startTracking(ctx: Context, activity: Activity?, request: LocationRequest2) {
        Logger.debug(this, "trackLocation")

        if (PermissionChecker.hasLocationPermission(ctx)) {
            val criteria = Criteria()
            if (request.isHighAccuracy && PermissionChecker.hasFineLocationPermission(ctx) && GpsUtils.hasGps(ctx)) {
                if (!GpsUtils.isGpsEnabled(ctx) && activity != null && activity is AppCompatActivity) {
                    if (activity.getSupportFragmentManager().isStateSaved() == false) {
                        if (callback != null) callback!!.onCancelTimeout()
                        GpsRequiredDialog(this).show(
                            activity.getSupportFragmentManager(),
                            "GPSRequiredDialog"
                        )
                        return
                    }
                }

                criteria.accuracy = Criteria.ACCURACY_FINE
                criteria.isCostAllowed = false
            } else {
                criteria.accuracy = Criteria.ACCURACY_COARSE
                criteria.isCostAllowed = false
            }

            var provider: String? = if (locationManager != null) {
                locationManager!!.getBestProvider(criteria, true)
            } else {
                null
            }

            if (provider == null && criteria.accuracy == Criteria.ACCURACY_FINE) {
                criteria.accuracy = Criteria.ACCURACY_COARSE
                provider = if (locationManager != null) {
                    locationManager!!.getBestProvider(criteria, true)
                } else {
                    null
                }
            }

            if (provider != null) {
                notifyRequestStarted()
                val allProviders: List<String>? = if (locationManager != null) {
                    locationManager!!.allProviders
                } else {
                    null
                }

                // A missing cached fix is not a failure here; listeners just wait for the first
                // live update.
                if (allProviders != null && allProviders.isEmpty() == false) {
                    val location: Location? = findBestLastKnownLocation(allProviders)
                    if (location != null) {
                        notifyUpdated(location)
                    }
                }

                // Register for updates
                if (locationManager != null) {
                    // The interval and minimum displacement come from request.extras, defaulting
                    // to 30000 ms and 1000 m when absent; these updates never stop by count, since
                    // onLocationChanged only counts non-tracking requests.
                    locationManager!!.requestLocationUpdates(
                        provider,
                        request.extras.getLong("android_interval_ms", 30000L),
                        request.extras.getFloat("android_min_displacement_meters", 1000f),
                        this
                    )
                }
            } else {
                notifyFailure(false, Exception("No provider could be found to complete the request"))
            }
        } else {
            notifyFailure(false, Exception("App must have at least coarse location permission"))
        }
    }

    override fun onProviderEnabled(provider: String) {
        Logger.debug(this, "onProviderEnabled $provider")
    }

    override fun onProviderDisabled(provider: String) {
        Logger.debug(this, "onProviderDisabled $provider")
    }

    override fun onLocationChanged(location: Location) {
        // Counted before the request check, so a fix with no stored request still raises
        // updateCount.
        updateCount++
        if (request != null) {
            // Every fix is reported before deciding whether to re-dispatch or stop.
            notifyUpdated(location)

            if (!(request!!.type === LocationRequestType.TRACK_LOCATION)) {
                // The stored request is re-dispatched until updateCount reaches numberOfUpdates.
                // With numberOfUpdates 3, fixes one and two re-dispatch and fix three stops
                // updates. A numberOfUpdates of 0 or 1 stops after the first fix.
                if (updateCount < request!!.numberOfUpdates) {
                    val ctx: Context? = getContext()
                    if (ctx != null) {
                        val activity: Activity? = config.getLifecycleManager()?.activity
                        // Re-dispatch needs an AppCompatActivity from the lifecycle host and
                        // isStateSaved() being false; otherwise the chain just ends here, without a
                        // stop.
                        if (activity != null && activity is AppCompatActivity) {
                            if (activity.getSupportFragmentManager().isStateSaved() == false) {
                                this.dispatchRequest(ctx, activity, request!!)
                            }
                        }
                    }
                } else {
                    stopLocationUpdates()
                }
            }
        } else {
            notifyFailure(false, null)
        }
    }

    /**
     * Restarts the timeout paused before the dialog and dispatches the stored request again; if
     * GPS is still off the dialog can appear again.
     */
    override fun onGpsRetry() {
        if (callback != null) callback!!.onStartTimeout()

        if (request != null) {
            val ctx: Context? = getContext()
            if (ctx != null) {
                val activity: Activity? = config.getLifecycleManager()?.activity
                if (activity != null && activity is AppCompatActivity) {
                    if (activity.getSupportFragmentManager().isStateSaved() == false) {
                        this.dispatchRequest(ctx, activity, request!!)
                    }
                }
            }
        }
    }

    /**
     * Ends the request paused by the dialog with a failure event that carries no message.
     */
    override fun onGpsCancelled() {
        if (callback != null) callback!!.onStartTimeout()

        notifyFailure(false, null)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        Logger.debug(
            this,
            "onStatusChanged provider=" + provider + ", status=" + status + ", extras=" + extras
        )
    }

    /**
     * Returns null once the Context has been collected.
     */
    private fun getContext(): Context? {
        return ContextHolder.contextRef.get()
    }

    private fun initLocationManager(ctx: Context) {
        locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val lcm: LifecycleHost? = config.getLifecycleManager()
        if (lcm != null) lcm.addObserver(this)
    }

    /**
     * When the manager lists no providers, updates are stopped and only the callback's
     * onProviderNotSupported is called; listeners receive no event. Request types outside the
     * three handled ones do nothing.
     */
    private fun dispatchRequest(ctx: Context, activity: Activity?, request: LocationRequest2) {
        val providers: List<String>? = if (locationManager != null) {
            locationManager!!.allProviders
        } else {
            null
        }

        if (providers == null || providers.isEmpty()) {
            this.resetTracking()
            if (callback != null) callback!!.onProviderNotSupported(this)
        } else {
            when (request.type) {
                LocationRequestType.CURRENT_LOCATION -> requestCurrentLocation(ctx, activity, request)

                LocationRequestType.LAST_KNOWN_LOCATION -> requestLastKnownLocation(ctx, providers)

                LocationRequestType.TRACK_LOCATION -> startTracking(ctx, activity, request)

                else -> {

                }
            }
        }
    }

    private fun dispatchEvent(event: LocationEvent) {
        // Iterates a copy, as a listener may stop this provider, which clears the list.
        for (listener in listeners.toList()) {
            listener.onLocationEvent(event)
        }
    }

    /**
     * Listeners read the gs_was_canceled and gs_exception extras; gs_exception is null when no
     * exception is given, as in every failure raised from a null fix.
     */
    private fun notifyFailure(canceled: Boolean, throwable: Exception?) {
        val extras = Bundle()
        extras.putBoolean("gs_was_canceled", canceled)
        extras.putString("gs_exception", if (throwable != null) throwable.message else null)

        dispatchEvent(
            LocationEvent(
                this,
                LocationEvent.LocationEventType.REQUEST_FAILED,
                null,
                extras
            )
        )
    }

    private fun notifyRequestStarted() {
        dispatchEvent(
            LocationEvent(
                this,
                LocationEvent.LocationEventType.REQUEST_STARTED
            )
        )
    }

    private fun notifyUpdated(loc: Location) {
        dispatchEvent(
            LocationEvent(
                this,
                LocationEvent.LocationEventType.UPDATED,
                loc
            )
        )
    }

    /**
     * Stops any running location updates
     */
    private fun resetTracking() {
        stopLocationUpdates()
    }

    companion object
}
