/*
 * Tests MapView, the view around a SupportMapFragment, in four cases. With no map ready, marker
 * and camera calls do nothing and the listener is not told. Once a map comes through
 * mapReadyCallback, setMarkers turns into clear-then-add calls on the map. My-location is enabled
 * only after a location permission is granted. A map that arrives after the view is detached
 * reaches no listener. Each test gets a fresh activity with the MapView as its content, and a
 * GoogleMap whose delegate proxy records each call in order.
 */
package com.renvolia.framework.map.google.view

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Proxy
import mapmodel.MapListener
import mapmodel.MapMarker
import mapresources.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The map itself needs Google Play services, which Robolectric lacks: the fragment is made but
 * never hands out a map, so the ready map is a GoogleMap over a delegate that records its calls.
 */
@RunWith(RobolectricTestRunner::class)
class MapViewTest {

    /**
     * setup() takes the activity to resumed, so the fragment in the MapView's layout can attach.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * MapView must be the content view: the first test finds its fragment by id, and the last test
     * detaches it by replacing the content.
     */
    private val mapView = MapView(activity, Robolectric.buildAttributeSet().build()).also { activity.setContentView(it) }
    /**
     * Holds each delegate method's name with its first argument, or null when the call has none.
     */
    private val calls = ArrayList<Pair<String, Any?>>()
    /**
     * The proxy records every call and answers null; since GoogleMap forwards to this delegate,
     * calls shows what MapView asked the map to do.
     */
    private val map = GoogleMap(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGoogleMapDelegate::class.java)) { _, m, args ->
        calls.add(m.name to args?.firstOrNull()); null
    } as IGoogleMapDelegate)
    /**
     * Counts onReady calls, so 0 means the listener never heard of a map.
     */
    private var ready = 0

    init {
        // Set in init so the listener is in place before any test step runs.
        mapView.setListener(object : MapListener {
            override fun onReady() { ready++ }
        })
    }

    @Test
    fun theFragmentIsFoundButNoMapComesWithoutPlayServices() {
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.map_fragment) is SupportMapFragment)
        mapView.setFragmentManager(activity.supportFragmentManager)
        // Runs any posted work; ready still stays 0 because no map is ever handed out.
        shadowOf(Looper.getMainLooper()).idle()
        // Both calls run with no map and must neither throw nor reach the listener.
        mapView.setMarkers(listOf(MapMarker(1.0, 2.0, "a", null)))
        mapView.moveCamera(1.0, 2.0, null)
        assertEquals(0, ready)
    }

    @Test
    fun showsItsMarkersOnTheReadyMap() {
        // Calls the callback directly, as the fragment would when it has a map.
        mapView.mapReadyCallback!!.onMapReady(map)
        assertEquals(1, ready)
        mapView.setMarkers(listOf(MapMarker(51.5, -0.1, "Studio", "Radio One"), MapMarker(53.4, -2.2, "North", null)))
        // setMarkers first clears the map, then adds one marker for each MapMarker, in list order.
        assertEquals(listOf("clear", "addMarker", "addMarker"), calls.map { it.first })
        val first = calls[1].second as MarkerOptions
        assertEquals(51.5, first.position.latitude, 0.0)
        assertEquals(-0.1, first.position.longitude, 0.0)
        assertEquals("Studio", first.title)
        // The fourth MapMarker argument becomes the snippet; the second marker passes null there.
        assertEquals("Radio One", first.snippet)
        assertEquals("North", (calls[2].second as MarkerOptions).title)

        calls.clear()
        mapView.setMarkers(null)
        mapView.setMarkers(emptyList())
        // Only one of the null and empty calls clears the map, and neither adds a marker.
        assertEquals(listOf("clear"), calls.map { it.first })
    }

    @Test
    fun myLocationNeedsALocationPermission() {
        mapView.mapReadyCallback!!.onMapReady(map)
        mapView.enableMyLocation(true)
        // With no permission granted, enableMyLocation makes no call at all.
        assertFalse(calls.any { it.first == "setMyLocationEnabled" })
        // Coarse location alone is enough to turn it on.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        mapView.enableMyLocation(true)
        // single() also proves that onMapReady made no delegate call of its own.
        assertEquals("setMyLocationEnabled" to true, calls.single())
    }

    @Test
    fun aMapReadyAfterDetachReachesNoListener() {
        // The callback is taken while the view is still attached.
        val callback = mapView.mapReadyCallback!!
        // Replacing the content view detaches the MapView.
        activity.setContentView(View(activity))
        callback.onMapReady(map)
        assertEquals(0, ready)
    }
}
