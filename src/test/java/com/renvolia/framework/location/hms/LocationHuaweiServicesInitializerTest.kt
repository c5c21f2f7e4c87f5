/*
 * Checks that the androidx.startup provider, once Robolectric creates it, eagerly runs
 * LocationHuaweiServicesInitializer. The test builds InitializationProvider under the app's
 * startup authority and then asks AppInitializer whether this initializer ran.
 */
package com.renvolia.framework.location.hms

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocationHuaweiServicesInitializerTest {

    /** Robolectric does not create the manifest's providers itself, as Android does at start. */
    @Test
    fun theStartupProviderInTheManifestRunsTheInitializer() {
        // Creating the provider runs its onCreate, which discovers the initializers listed in the
        // manifest and runs them.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.renvolia.templateapp.androidx-startup")
        val initializer = AppInitializer.getInstance(RuntimeEnvironment.getApplication())
        // Passes only if the initializer ran while the provider started, not on a later request.
        assertTrue(initializer.isEagerlyInitialized(LocationHuaweiServicesInitializer::class.java))
    }
}
