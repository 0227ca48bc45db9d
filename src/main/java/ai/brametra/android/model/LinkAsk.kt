/*
 * Pairs a raw JSON message with server, connection and title strings.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.getText
import kotlinx.serialization.json.JsonObject

data class LinkAsk(
    val message: JsonObject,
    val serverID: String,
    val connectionID: String,
    val fromTitle: String,
    val toTitle: String
) {
    /**
     * Yields an empty string when getText returns null for the message_id entry.
     */
    val id: String get() = getText(message["message_id"]) ?: ""
}
