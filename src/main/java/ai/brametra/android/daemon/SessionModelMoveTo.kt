/*
 * Extension calls on SessionModel that each send one daemon request keyed by the session id. When
 * the reply carries a session object, they decode it and pass it to summaryChanged. setPermissions
 * also stores the chosen value as the server's default for new chats.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put

internal suspend fun SessionModel.setCwd(folder: String) {
    val r = connection.call("session.set_cwd", buildJsonObject {
        put("session_id", id)
        // Surrounding whitespace is trimmed before sending; setPermissions below sends its value
        // untrimmed.
        put("cwd", folder.trim())
    })
    (r["session"])?.let { summaryChanged(DaemonJson.decodeFromJsonElement(it)) }
}

internal suspend fun SessionModel.rename(folder: String) {
    val r = connection.call("session.rename", buildJsonObject {
        put("session_id", id)
        put("title", folder.trim())
    })
    (r["session"])?.let { summaryChanged(DaemonJson.decodeFromJsonElement(it)) }
}

internal suspend fun SessionModel.setPermissions(folder: String) {
    val r = connection.call("session.set_permissions", buildJsonObject {
        put("session_id", id)
        put("permissions", folder)
    })
    (r["session"])?.let { summaryChanged(DaemonJson.decodeFromJsonElement(it)) }
    // Remember the chosen permissions as the server's default for new chats.
    connection.app.chatDefaults.set(
        connection.serverID,
        connection.app.chatDefaults.get(connection.serverID).copy(permissions = folder),
    )
}
