/*
 * Strings reads each key with str when it is built, so its values are fixed once it is
 * constructed. The default empty JSONObject gives the instance that LanguagesFeedRepo holds before
 * any configuration is loaded. Swapping in a language therefore means building a new Strings and
 * not changing an existing one.
 */
package com.renvolia.templateapp.core.languages

import com.renvolia.templateapp.core.startup.str
import org.json.JSONObject

/**
 * In this code, Languages and Language hold no members of their own; they only nest Strings.
 */
class Languages {

    class Language {

        /**
         * The app's texts, named as the feed's keys.
         */
        @Suppress("PropertyName")
        class Strings(json: JSONObject = JSONObject()) {
            /**
             * Each property name matches its JSON key exactly, hence the snake_case and the
             * suppressed warning. A property can be renamed freely, but its string literal must
             * keep the feed's key, or the value is no longer read.
             */
            val account_delete_alert_text = json.str("account_delete_alert_text")
            val account_delete_alert_title = json.str("account_delete_alert_title")
            val account_deleted = json.str("account_deleted")
            val alarm_page_title = json.str("alarm_page_title")
            val cancel = json.str("cancel")
            val error_deleting_account = json.str("error_deleting_account")
            val menu_other_stations = json.str("menu_other_stations")
            val ok = json.str("ok")
            val record_page_title = json.str("record_page_title")
            val android_permissions_confirmation = json.str("android_permissions_confirmation")
            val android_permissions_location_request = json.str("android_permissions_location_request")
            val android_permissions_retry = json.str("android_permissions_retry")
            val obtaining_location = json.str("obtaining_location")
            val options_menu_call_studio = json.str("options_menu_call_studio")
            val options_menu_email = json.str("options_menu_email")
            val options_menu_sms = json.str("options_menu_sms")
            val schedule_programme_nowplaying = json.str("schedule_programme_nowplaying")
            val schedule_programme_onair = json.str("schedule_programme_onair")
            val settings_menu_change_default_station = json.str("settings_menu_change_default_station")
            val settings_menu_option_privacy = json.str("settings_menu_option_privacy")
            val settings_menu_option_terms = json.str("settings_menu_option_terms")
            val settings_menu_user_profile = json.str("settings_menu_user_profile")
            val settings_page_title = json.str("settings_page_title")
            val share_track_text = json.str("share_track_text")
            /**
             * There are separate keys for the singular and plural hour labels, and this class
             * doesn't choose between them.
             */
            val sleep_timer_hour = json.str("sleep_timer_hour")
            val sleep_timer_hours = json.str("sleep_timer_hours")
            val sleep_timer_minutes = json.str("sleep_timer_minutes")
        }
    }
}
