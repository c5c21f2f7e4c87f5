/*
 * Checks that consent changes reach a LiveData observer and that clear resets both consent and
 * login.
 */
package auth

import com.renvolia.templateapp.core.styles.Styles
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
        // Supplies a Style to any code that injects one through InjectDelegate.
        InjectDelegate.providers[Styles.Style::class.java] = { Styles.Style() }
    }

    @Test
    fun consentChangesReachTheirObserversAndClearDropsConsentAndLogin() {
        val seen = mutableListOf<Boolean>()
        ConsentManager.instance.consentChanges().observeForever { seen.add(it) }
        ConsentManager.setConsentFlag(true)
        assertFalse(ConsentManager.isConsentRequired())
        SignInClient.signIn()
        ConsentManager.clear()
        // The first false is the cleared value delivered when observing starts; true comes from
        // setConsentFlag and the last false from clear.
        assertEquals(listOf(false, true, false), seen)
        assertFalse(ConsentManager.isLoggedIn())
        assertTrue(ConsentManager.isConsentRequired())
    }
}
