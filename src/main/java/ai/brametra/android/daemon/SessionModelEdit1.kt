package ai.brametra.android.daemon

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class SessionModelEdit1 {
    /* Edit = unqueue the message if it is queued, drop it from the pending list
       and hand it back to the chat UI. */
    suspend fun editPending(model: SessionModel, message: PendingMessage) {
        val ui = model._ui
        // Only queued messages have to be taken back from the daemon.
        if (message.queued) {
            val c = model.connection
            c.call("session.unqueue", buildJsonObject {
                put("session_id", JsonPrimitive(model.id)); put("client_id", JsonPrimitive(message.clientId))
            })
        }
        // Every pending entry with this clientId is dropped, duplicates included.
        model.pending = model.pending.filter { it.clientId != message.clientId }
        // While something is being handed back, the message rejoins the pending list
        // instead of going back to the UI.
        if (ui.value.handedBack == null) {
            // Retries until no concurrent update slips in, so other UI fields are not lost.
            while (true) {
                val current = ui.value
                val updated = current.copy(handedBack = message)
                if (ui.compareAndSet(current, updated)) {
                    break
                }
            }
        } else {
            // The message rejoins the list as unqueued and unsent.
            model.pending = model.pending + message.copy(queued = false, notSent = true)
        }
        model.publish()
    }

    /** Asks the daemon to send the queued message now. */
    suspend fun sendNow(model: SessionModel, message: PendingMessage) {
        val c = model.connection
        c.call("session.send_now", buildJsonObject {
            put("session_id", JsonPrimitive(model.id)); put("client_id", JsonPrimitive(message.clientId))
        })
    }
}
