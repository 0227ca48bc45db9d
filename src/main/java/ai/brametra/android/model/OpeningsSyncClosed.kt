package ai.brametra.android.model

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Asks the daemon to remove an opening. */
internal suspend fun removeOpening(connection: ServerConnection, sessionID: String, id: String) =
    connection.call("openings.remove", buildJsonObject {
        // Both requests name the opening by its chat's session_id plus its id and return the
        // daemon's reply as is.
        put("session_id", sessionID)
        put("id", id)
    })

/** Asks the daemon to move an opening to the server. */
internal suspend fun moveOpeningToServer(
    connection: ServerConnection,
    sessionID: String,
    openingID: String,
) = connection.call("openings.move_to_server", buildJsonObject {
    put("session_id", sessionID)
    put("id", openingID)
})
