/*
 * Android App Startup entry that initializes the HuaweiLocationServices object with the
 * application context and returns that same object, with no dependencies on other initializers.
 */
package com.renvolia.framework.location.hms

import android.content.Context
import androidx.startup.Initializer
import locationservices.HuaweiLocationServices

class LocationHuaweiServicesInitializer : Initializer<HuaweiLocationServices> {
    override fun create(context: Context): HuaweiLocationServices = HuaweiLocationServices.apply { initialize(context.applicationContext) }
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()
}
