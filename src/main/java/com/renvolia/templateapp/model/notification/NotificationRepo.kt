/*
 * Builds Topic objects from the startup push settings and keeps each topic's subscription and the
 * push switch in the preferences, under "topic_" plus the id and "push_enabled". Call load before
 * reading topics. Without preferences, every getter reads false and every setter does nothing.
 */
package com.renvolia.templateapp.model.notification

import environment.AppEnvironment
import repository.AppRepository

/**
 * Whether push messages are on, and the topics offered with those the user follows, kept in the
 * preferences. The topics come from the startup configuration.
 */
object NotificationRepo {

    class Topic(val id: String, val name: String?) {
        var subscribed: Boolean
            get() = prefs()?.getBoolean("topic_$id", false) ?: false
            set(value) { prefs()?.edit()?.putBoolean("topic_$id", value)?.apply() }
    }

    var topics: List<Topic>? = null
        private set

    private fun prefs() = AppEnvironment.current()?.preferences()

    fun load() {
        // Replaces the list on each call; null when the startup has no push topics.
        topics = AppRepository.pushNotification?.topics?.map { Topic(it.first, it.second) }
    }

    fun refreshTopics(done: (error: String?, t: Throwable?) -> Unit) {
        load()
        // The throwable is always null here.
        done(if (topics == null) "No topics" else null, null)
    }

    /**
     * An unset switch reads as on.
     */
    fun isPushEnabled(): Boolean = prefs()?.getBoolean("push_enabled", true) ?: false

    fun setPushEnabled(enabled: Boolean) {
        prefs()?.edit()?.putBoolean("push_enabled", enabled)?.apply()
    }

    /**
     * False while topics is null or no topic is subscribed.
     */
    fun isPushTopicsEnabled(): Boolean = isPushEnabled() && topics?.any { it.subscribed } == true

    fun clearTopics() {
        topics?.forEach { it.subscribed = false }
    }

    fun clearAll() {
        // Runs before topics is nulled, or no topic flag would be written false.
        clearTopics()
        prefs()?.edit()?.remove("push_enabled")?.apply()
        topics = null
    }
}
