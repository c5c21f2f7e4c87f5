/*
 * A FrameLayout that inflates a layout holding a SupportMapFragment and drives the GoogleMap from
 * it. The map is only requested once setFragmentManager is called; the ready callback stores it
 * and then notifies the listener. Until then googleMap is null, so moveCamera, enableMyLocation
 * and setMarkers silently do nothing. Detaching from the window drops the listener and the
 * callback.
 */
package com.renvolia.framework.map.google.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import mapmodel.MapListener
import mapmodel.MapMarker
import mapresources.R

class MapView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var listener: MapListener? = null
    private var lastPosition: LatLng? = null
    private var googleMap: GoogleMap? = null

    /**
     * Routed through the companion so the view itself is passed in. Once this is nulled on detach,
     * setFragmentManager no longer requests the map.
     */
    var mapReadyCallback: OnMapReadyCallback? = OnMapReadyCallback { onMapReady(this, it) }

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.view_map, this)
    }

    /**
     * A null zoom falls back to level 6, so moveCamera(1.0, 2.0, null) centres on that point at
     * zoom 6.
     */
    fun moveCamera(lat: Double, lng: Double, zoom: Float?) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), zoom ?: 6f))
    }

    /**
     * Either the fine or the coarse permission is enough. With neither granted the call is
     * ignored, and the current my-location state is kept.
     */
    fun enableMyLocation(enabled: Boolean) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap?.isMyLocationEnabled = enabled
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
        mapReadyCallback = null
    }

    /**
     * The fragment is looked up by id inside this view's inflated layout. If it is not found, or
     * the callback is null, no map is requested.
     */
    fun setFragmentManager(fragmentManager: FragmentManager) {
        mapReadyCallback?.let {
            (fragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment?)?.getMapAsync(it)
        }
    }

    fun setListener(listener: MapListener?) {
        this.listener = listener
    }

    companion object {

        /**
         * The map is stored before onReady so the listener can call moveCamera or setMarkers from
         * inside onReady.
         */
        private fun onMapReady(mapView: MapView, googleMap: GoogleMap) {
            mapView.googleMap = googleMap
            mapView.listener?.onReady()
        }

    }

    /**
     * A null list leaves the existing markers, and an empty list just clears the map. Each marker
     * replaces lastPosition, so afterwards it holds the last marker's position.
     */
    fun setMarkers(markers: List<MapMarker>?) {
        markers?.let {
            googleMap?.clear()
            for (marker in markers) {
                lastPosition = LatLng(marker.latitude, marker.longitude)
                googleMap?.addMarker(
                    MarkerOptions()
                        .position(lastPosition!!)
                        .title(marker.title)
                        .snippet(marker.snippet)
                )
            }
        }
    }

}
