/*
 * Takes messages out of the daemon's queue: edit hands a row back to the composer, and sendNow
 * asks the daemon to fire it, reclaiming the row if that fails. Both rewrite the local pending
 * list before ending with publish().
 */
package ai.brametra.android.daemon

import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Take a pending message back into the input to edit it. A queued message is
 * pulled out of the daemon's queue first; the row then leaves the pending
 * strip. If the composer already holds a handed-back message, this one goes
 * back into the strip instead, no longer queued.
 */
suspend fun SessionModel.edit(message: PendingMessage) {
    if (message.queued) {
        connection.call(
            "session.unqueue",
            buildJsonObject {
                put("session_id", id)
                put("client_id", message.clientId)
            },
        )
    }
    // Filtering by clientId drops every row sharing that id, not just the first.
    pending = pending.filterNot { it.clientId == message.clientId }
    // Only one message can sit in the composer, so a second one stays visible in the strip.
    if (_ui.value.handedBack == null) {
        _ui.update { it.copy(handedBack = message) }
    } else {
        // The row is re-added at the end, so it moves after any other pending rows.
        pending = pending + message.copy(queued = false, notSent = true)
    }
    publish()
}

/**
 * Fire a queued message into the live turn now. When the daemon answers that
 * it was not sent and the session isn't running, the row is taken out of the
 * strip and handed back for editing.
 */
suspend fun SessionModel.sendNow(message: PendingMessage) {
    val result = connection.call(
        "session.send_now",
        buildJsonObject {
            put("session_id", id)
            put("client_id", message.clientId)
        },
    )
    // A missing or non-boolean sent field counts as sent; only an explicit false goes on.
    val sent = (result["sent"] as? JsonPrimitive)?.booleanOrNull != false
    if (sent || SessionModel.getRunning(info)) return
    // If the row has already left the strip, nothing is handed back or published.
    val row = pending.find { it.clientId == message.clientId } ?: return
    pending = pending.filterNot { it.clientId == message.clientId }
    giveBack(row)
    publish()
}
