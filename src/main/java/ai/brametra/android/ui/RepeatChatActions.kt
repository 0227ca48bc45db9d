package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Creates a schedule tied to this chat session from [content]. */
internal object RepeatChatActions {
    suspend fun createSchedule(connection: ServerConnection, sessionId: String, content: JsonObject) {
        val draft = buildJsonObject {
            put("session_id", sessionId)
            // Copied after session_id, so a session_id key in content replaces the one passed in.
            for ((key, value) in content) put(key, value)
        }
        connection.createSchedule(draft)
    }

    /** Sends input bytes to a terminal session. */
    suspend fun terminalInput(connection: ServerConnection, sessionId: String, bytes: ByteArray) {
        connection.terminalInput(sessionId, bytes)
    }
}
