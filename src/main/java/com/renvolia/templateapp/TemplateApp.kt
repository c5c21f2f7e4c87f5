/*
 * The order matters. The context holders and the environment are set first, so that later
 * singletons can reach a Context. The lifecycle callbacks are registered before any activity
 * exists, so none is missed. The on-demand feeds, the tracker and the hero slides start only in
 * the repository's load callback.
 */
package com.renvolia.templateapp

import android.app.Application
import app.feed.AppContextHolder
import app.home.HeroSlideManager
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.styles.Styles
import environment.AppEnvironment
import location.LocationConfig
import location.LocationManager2
import playback.AppPlayer
import repository.AppRepository
import repository.InjectDelegate

/**
 * The app's start: the context holders, the lifecycle, the player, the location manager with its
 * providers, and the startup configuration, then the on-demand feeds it names.
 */
class TemplateApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
        app.location.ContextHolder.init(this)
        app.location.fused.ContextHolder.init(this)
        AppEnvironment.init(this)
        registerActivityLifecycleCallbacks(AppLifecycleManager)
        // The provider is a lambda, so the style is read from AppRepository each time the provider
        // is invoked, not now.
        InjectDelegate.providers[Styles.Style::class.java] = { AppRepository.getStyle() }
        // Sets Startup.onPlay before anything plays.
        AppPlayer
        LocationManager2.init(this)
        LocationManager2.setConfig(LocationConfig(listOf(
            app.location.fused.LocationProvider(app.location.fused.LocationConfig(AppLifecycleManager)),
            app.location.LocationTracker(app.location.LocationConfig(AppLifecycleManager))
        ), AppLifecycleManager))
        AppRepository.load(this) {
            // With no startup configuration, ODFeedRepo is left uninitialised.
            AppRepository.startup?.let { ODFeedRepo.init(it) }
            // The tracker receives the Strings object held at this moment.
            app.location.tracker.LocationTracker.init(LanguagesFeedRepo.strings)
            HeroSlideManager.init()
        }
    }
}
