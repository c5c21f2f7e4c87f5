package auth

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.stations.StationListItemVM
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.InjectDelegate
import signin.SignInClient

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {

    @Before
    fun setUp() {
        ConsentManager.clear()
        InjectDelegate.providers[Styles.Style::class.java] = { Styles.Style() }
    }

    @Test
    fun aLockedStationAsksForLoginWhileSignedOutAndOpensWhenSignedIn() {
        val locked = Startup.Station(JSONObject("""{"stationId": "three", "name": "Radio Three", "loginStationVisibility": "LOCKED"}"""))
        val clicked = mutableListOf<Startup.Station>()
        val row = StationListItemVM().apply {
            setView(object : StationListItemVM.StationListItemView {
                override fun onStationClicked(station: Startup.Station) { clicked.add(station) }
            })
        }
        row.bind(locked)
        assertEquals(true, row.itemVM.locked.value)
        val asked = SignInClient.loginRequests
        row.onItemClicked()
        assertEquals(asked + 1, SignInClient.loginRequests)
        assertTrue(clicked.isEmpty())

        SignInClient.signIn()
        assertEquals(false, row.itemVM.locked.value)
        row.onItemClicked()
        assertEquals(listOf(locked), clicked)
        assertEquals(asked + 1, SignInClient.loginRequests)
    }

    @Test
    fun consentChangesReachTheirObserversAndClearDropsConsentAndLogin() {
        val seen = mutableListOf<Boolean>()
        ConsentManager.instance.consentChanges().observeForever { seen.add(it) }
        ConsentManager.setConsentFlag(true)
        assertFalse(ConsentManager.isConsentRequired())
        SignInClient.signIn()
        ConsentManager.clear()
        assertEquals(listOf(false, true, false), seen)
        assertFalse(ConsentManager.isLoggedIn())
        assertTrue(ConsentManager.isConsentRequired())
    }

    @Test
    fun deletingTheAccountSucceedsOnlyWhenSignedIn() {
        val results = mutableListOf<Pair<Boolean, Any?>>()
        ConsentManager.deleteAccount { results.add(it) }
        SignInClient.signIn()
        ConsentManager.deleteAccount { results.add(it) }
        assertEquals(listOf(false, true), results.map { it.first })
        assertFalse(ConsentManager.isLoggedIn())
    }
}
