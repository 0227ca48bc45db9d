/*
 * Extension calls that stop, archive or mark a session unread over the daemon connection; cancel
 * and archive ignore the reply, while markUnread folds a returned session into the summary.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put

internal suspend fun SessionModel.cancel() {
    connection.call("session.cancel", buildJsonObject { put("session_id", id) })
}

internal suspend fun SessionModel.archive() {
    connection.call("session.archive", buildJsonObject { put("session_id", id) })
}

// Marks the session unread, keeping the sequence number at which it was held.
internal suspend fun SessionModel.markUnread() {
    // Set before the request, so it stays set even if the call throws.
    heldUnreadAt = events.state.lastSeq
    val r = connection.call("session.mark_read", buildJsonObject {
        put("session_id", id)
        put("read", false)
    })
    (r["session"])?.let { summaryChanged(DaemonJson.decodeFromJsonElement(it)) }
}
