/*
 * Describes a repeating schedule and serialises it as a JSON object whose fields depend on its
 * kind.
 */
package ai.brametra.android.ui

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// A repeating schedule; every() renders it as JSON.
data class Repeat(val kind: String, val time: String, val weekday: String) {
    fun every() =
        buildJsonObject {
            put("kind", kind)
            // Hourly always sends minute 0 and drops time and weekday. Weekly sends both weekday
            // and time, and any other kind, such as daily or weekdays, sends time alone.
            if (kind == "hourly") {
                put("minute", 0)
            } else if (kind == "weekly") {
                put("weekday", weekday)
                put("time", time)
            } else {
                put("time", time)
            }
        }

    companion object {
        val KINDS =
            listOf(
                "hourly" to "Every hour",
                "daily" to "Every day",
                "weekdays" to "Weekdays",
                "weekly" to "Every week",
            )
        val WEEKDAYS = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
    }
}
