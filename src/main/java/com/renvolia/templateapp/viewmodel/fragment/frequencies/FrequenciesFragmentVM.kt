/*
 * Drives the frequencies screen from location events. start() announces the page and registers
 * this object with LocationManager2. Each onViewStarted republishes the frequency list and asks
 * the view to show the same location request. Incoming events then fill the LiveData fields: a
 * grant sets permissionGranted, a denial or failure loads the default distance and radius, and an
 * update publishes the location. The listener is removed only in onCleared, so events keep
 * arriving for the whole life of the view model.
 */
package com.renvolia.templateapp.viewmodel.fragment.frequencies

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.renvolia.templateapp.core.startup.Startup
import frequencies.Frequency
import frequencies.FrequencyListener
import frequencyrepo.FrequenciesRepo
import location.LocationManager2
import locationcore.LocationEvent
import locationcore.LocationEventListener
import locationcore.LocationRequest2
import locationcore.LocationRequestType
import navigation.Navigator
import permission.PermissionRationale
import repository.AppRepository

class FrequenciesFragmentVM : BaseViewModel<FrequenciesFragmentVM.FrequenciesView>(),
    LocationEventListener, FrequencyListener {

    interface FrequenciesView : BaseViewModel.BaseView<FrequenciesFragmentVM> {
        fun showLocationRequest(request: LocationRequest2)
    }

    val frequencies = MutableLiveData<List<Frequency>>()
    val location = MutableLiveData<Location>()
    val distance = MutableLiveData<Double>()
    val radius = MutableLiveData<Double>()
    val permissionGranted = MutableLiveData<Boolean>()

    /**
     * Built once per view model and handed to the view again on every view start.
     */
    private val locationRequest = LocationRequest2(
        LocationRequestType.CURRENT_LOCATION,
        Bundle().apply {
            putFloat("gs_min_displacement_meters", 0f)
            putFloat("android_min_displacement_meters", 0f)
        },
        "Requesting location...",
        PermissionRationale(
            "I need location, are you sure",
            "I'm sure",
            "Retry"
        ),
        true,
        1
    )

    override fun onViewStarted() {
        // Reloaded on each view start, so the list shows the repository contents at that moment.
        frequencies.setValue(FrequenciesRepo.getFrequencies())
        view?.showLocationRequest(locationRequest)
    }

    fun start(navigator: Navigator?) {
        // The FREQUENCIES feature is looked up only when a navigator is passed. first() throws
        // NoSuchElementException if none exists.
        navigator?.also {
            it.onPageOpened(
                Navigator.Tab.FREQUENCIES,
                AppRepository.getFeatures(
                    Startup.FeatureType.FREQUENCIES
                ).first()
            )
        }
        LocationManager2.addListener(this)
        view?.onViewModelInitialised(this)
    }

    /**
     * Every branch uses setValue, which LiveData only allows on the main thread, so events must be
     * delivered there. Any other event type is ignored.
     */
    override fun onLocationEvent(evt: LocationEvent) {
        when (evt.type) {
            LocationEvent.LocationEventType.PERMISSION_GRANTED -> {
                permissionGranted.setValue(true)
            }
            LocationEvent.LocationEventType.PERMISSION_DENIED,
            LocationEvent.LocationEventType.REQUEST_FAILED -> {
                // Fall back to the default values when no location is available
                distance.setValue(FrequenciesRepo.getDefaultDistance())
                radius.setValue(FrequenciesRepo.getDefaultRadius())
            }
            LocationEvent.LocationEventType.UPDATED -> {
                location.setValue(evt.location)
            }
            else -> {
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters so LocationManager2 no longer calls back into a cleared view model.
        LocationManager2.removeListener(this)
    }

}
