/*
 * Changes the station named by the intent's station_id, then restarts the home screen. Home opens
 * once the repository's callback runs, whether or not the change worked. This activity then
 * finishes, with its transition when has_transition is set.
 */
package com.renvolia.templateapp.view.activity.stationchange

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renvolia.templateapp.view.activity.home.HomeActivity
import logging.Logger
import repository.AppRepository

/** Makes station_id the current station, then opens home afresh. */
class StationChangeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing station_id is passed on as an empty string.
        AppRepository.changeStation(intent.getStringExtra("station_id").orEmpty()) { error ->
            error?.let { Logger.error(this, it, "Station change failed") }
            // The cleared task makes the new home screen the only activity left, so back does not
            // return to the old station's screens.
            startActivity(Intent(this, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            if (intent.getBooleanExtra("has_transition", false)) finishAfterTransition() else finish()
        }
    }
}
