/*
 * Reports a read position to the daemon and, when the reply carries a session, passes its decoded
 * summary to summaryChanged.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put

/** Tell the daemon the session has been read up to [shown]; mirror its answer. */
suspend fun SessionModel.markRead(shown: Long) {
    try {
        val result = connection.call(
            "session.mark_read",
            buildJsonObject {
                put("session_id", id)
                put("seq", shown)
            },
        )
        // A reply without a session field ends quietly; decoding errors land in the catch below.
        val sess = result["session"] ?: return
        summaryChanged(DaemonJson.decodeFromJsonElement<SessionInfo>(sess))
    } catch (_: Throwable) {
        // Marking as read is best effort; any failure is ignored.
    }
}
