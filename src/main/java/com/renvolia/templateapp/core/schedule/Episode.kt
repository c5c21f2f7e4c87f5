package com.renvolia.templateapp.core.schedule

import com.renvolia.templateapp.core.startup.str
import content.ContentModel
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One show of the schedule. start and end are epoch ms.
 */
data class Episode(
    val title: String?,
    val episodeTitle: String?,
    val description: String?,
    val imageUrl: String?,
    val widescreenImage: String?,
    val start: Long,
    val end: Long
) : ContentModel {

    constructor(json: JSONObject) : this(
        json.str("title"), json.str("episodeTitle"), json.str("description"), json.str("imageUrl"),
        json.str("widescreenImage"), json.getLong("start"), json.getLong("end")
    )

    val dayOfTheYear: Int
        get() = Calendar.getInstance().apply { timeInMillis = start }.get(Calendar.DAY_OF_YEAR)
}

/**
 * The show's time, such as "10:00 - 12:00", in the device's time zone.
 */
fun getTime(episode: Episode): String? {
    val format = SimpleDateFormat("HH:mm", Locale.getDefault())
    return format.format(episode.start) + " - " + format.format(episode.end)
}
