/*
 * Turns a schedule on or off on the server with a minimal update.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Sends an enable/disable update for schedule [id]. */
internal object ScheduleEnableUpdater {
    suspend fun setEnabled(connection: ServerConnection, id: String, on: Boolean) {
        // Only schedule_id and enabled are sent, so this update carries none of the schedule's
        // other fields.
        val content = buildJsonObject {
            put("schedule_id", id)
            put("enabled", on)
        }
        connection.updateSchedule(content)
    }
}
