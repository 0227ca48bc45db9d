package ai.brametra.android.model

import ai.brametra.android.daemon.DaemonJson
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.SessionModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.AuthorizedKeyChange
import uniffi.hewy_core.CoreException

class ServerConnection(
    val app: AppModel,
    val serverID: String,
) {
    /** Live daemon-reported sessions. */
    val _sessions = MutableStateFlow<List<SessionInfo>>(emptyList())

    /** Open session models, by session id. */
    val models = LinkedHashMap<String, SessionModel>()

    val loss = DaemonLoss()

    /** The daemon's self-update state. */
    val _update = MutableStateFlow<DaemonUpdateRow.State>(DaemonUpdateRow.State.Loading)

    val update: StateFlow<DaemonUpdateRow.State> = _update

    /**
     * Unarchive a session and merge the summary the daemon returns into the live list.
     */
    suspend fun unarchive(sessionID: String) {
        val result = call(
            "session.unarchive",
            JsonObject(mapOf("session_id" to JsonPrimitive(sessionID))),
        ) as JsonObject
        // A reply without a session summary leaves the list unchanged and raises no error.
        val summary = result["session"]
            ?: return
        val session = DaemonJson.decodeFromJsonElement(SessionInfo.serializer(), summary)
        upsertSessions(listOf(session))
    }

    /** Remove an installed agent binary. */
    suspend fun uninstallAgent(agent: String) {
        call("agents.uninstall", JsonObject(mapOf("agent" to JsonPrimitive(agent))))
    }

    // ---- Daemon lifecycle ----

    /**
     * Uninstall the daemon from the host over the current SSH session.
     */
    suspend fun uninstallDaemon(detachAgents: Boolean, removeCli: Boolean) = run {
        // This does not reconnect. Without a live SSH session it fails with Disconnected.
        val session = session(reconnect = false) ?: throw CoreException.Disconnected()
        loss.during { session.uninstallDaemon(detachAgents, removeCli) }
    }

    /**
     * Update one agent binary, optionally to a given version, then refresh. Returns the version
     * the daemon reports, if any.
     */
    suspend fun updateAgent(agent: String, to: String?) = run {
        val params = buildJsonObject {
            put("agent", agent)
            // When no version is given, `to` is omitted entirely rather than sent as null.
            to?.let { put("to", it) }
        }
        val result = call("agents.update", params) as JsonObject
        // Refreshing happens before the version is read, and it runs even if the reply has no
        // version.
        refresh()
        (result["version"] as? JsonPrimitive)?.takeIf { it.isString }?.content
    }

    /**
     * One self-update call, mapped onto its row. `-32601` (method not found) means the daemon is
     * too old for it.
     */
    suspend fun updateCall(method: String, params: JsonObject): DaemonUpdateRow.State =
        run {
            try {
                val result = call(method, params) as JsonObject
                DaemonUpdateRow.State.Known(DaemonUpdate.parse(result))
            } catch (error: CoreException.Daemon) {
                // Only method-not-found maps to TooOld. Any other daemon error propagates to the
                // caller.
                if (error.code != -32601L) throw error
                DaemonUpdateRow.State.TooOld
            }
        }

    /** Ask the daemon to update now, and mirror the new state. */
    suspend fun updateNow() {
        val next = updateCall("update.now", JsonObject(emptyMap()))
        _update.value = next
    }

    /**
     * Replace the daemon's update schedule. Returns the `schedule` object of the reply.
     */
    suspend fun updateSchedule(params: JsonObject): JsonObject {
        val result = call("schedules.update", params) as JsonObject
        // A reply without a `schedule` object makes this cast throw instead of returning.
        return result["schedule"] as JsonObject
    }

    /** Merge server-side sessions into the local list. */
    fun upsertSessions(list: List<SessionInfo>) {
        val merged = _sessions.value.associateBy { it.id }.toMutableMap()
        list.forEach { s ->
            var update = s
            merged[s.id]?.let { inMemory ->
                // Keep the newer local summary, taking only the archive state from the incoming one.
                if (inMemory.lastSeq > s.lastSeq) {
                    update = inMemory.copy(archivedAt = s.archivedAt)
                }
            }
            val model = models[s.id]
            if (update.archivedAt != null) {
                // Archived sessions never stay in the live list, whichever summary was newer.
                merged.remove(s.id)
            } else {
                merged[s.id] = update
            }
            // Open models are notified even when the session was just archived and dropped from
            // the list.
            model?.summaryChanged(update)
        }
        // Sorting by id keeps the order stable no matter how summaries arrive.
        _sessions.value = merged.values.sortedBy { it.id }
    }

    fun session(id: String): SessionInfo? = _sessions.value.firstOrNull { it.id == id }

    /**
     * Remove a key from the host's `authorized_keys`, then record the access for this server.
     */
    suspend fun removeKey(publicKey: String, force: Boolean): AuthorizedKeyChange = run {
        val session = session(reconnect = false) ?: throw CoreException.Disconnected()
        val change = session.removeAuthorizedKey(publicKey, force)
        // Access is recorded only if the server is still stored. The key change is returned either
        // way.
        app.store.server(serverID)?.let { recordAccess(session, it) }
        change
    }
}
