/*
 * Removes a chat in two daemon calls, archive before delete, and also chains a key install with a
 * reload of the authorized keys.
 */
package ai.brametra.android.daemon

import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.CancellationException

/**
 * Archive the session, then delete it, then run [onDeleted].
 *
 * If the delete half fails the chat stays archived, and the error says so.
 */
suspend fun SessionModel.delete(onDeleted: () -> Unit) {
    // Archive runs first; if it throws, nothing is deleted and onDeleted never runs.
    connection.call("session.archive", buildJsonObject { put("session_id", id) })
    try {
        connection.deleteChat(id)
    } catch (e: CancellationException) {
        // Cancellation passes through unchanged rather than being reported as a failed delete.
        throw e
    } catch (e: Exception) {
        val daemon = connection.server?.displayName
        // error throws IllegalStateException, so onDeleted below is skipped whenever the delete
        // fails.
        error(
            "It's archived, but couldn't be deleted: " +
                PlainError.message(daemon, e) + " It's in Archived Chats.",
        )
    }
    onDeleted()
}

/** Install [key] on the server, then reload its authorized keys. */
suspend fun ServerConnection.installAndReloadKeys(key: String) {
    installKey(key)
    authorizedKeys()
}
