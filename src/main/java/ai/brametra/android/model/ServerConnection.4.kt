package ai.brametra.android.model

import ai.brametra.android.daemon.DaemonJson
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.text
import ai.brametra.android.key
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.DaemonSession
import uniffi.hewy_core.SshSession

// One server's connection: its SSH session, the daemon session on top of it, and the requests
// made to the daemon.
class ServerConnection(
    val serverID: String,
    val app: AppModel,
) {
    /**
     * SupervisorJob keeps one failed child, such as a connect or a close, from cancelling the
     * others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val _status = MutableStateFlow(ConnectionStatus())

    val status: StateFlow<ConnectionStatus> = _status

    var daemon: DaemonSession? = null

    var ssh: SshSession? = null

    var job: Job? = null

    var retry: Job? = null

    var attempts = 0

    // Set while the connection waits on the user; only a forced connect clears it.
    @Volatile
    var needsYou = false

    val models = LinkedHashMap<String, SessionModel>()

    val terminalOutput = LinkedHashMap<String, StringBuilder>()

    val terminalExit = LinkedHashMap<String, Int>()

    suspend fun call(
        method: String,
        params: JsonObject = buildJsonObject { }
    ): JsonObject {
        // Every request fails with Disconnected while no daemon session is open.
        val d = daemon ?: throw CoreException.Disconnected()
        val response = d.call(method, params.toString())
        return DaemonJson.parseToJsonElement(response).jsonObject
    }

    fun closeSessions() {
        val d = daemon
        val s = ssh
        // Clear the fields before anything else so a repeat call finds both null and returns
        // without telling the forwards twice.
        daemon = null
        ssh = null
        if (d == null && s == null) return
        // Forwards are told only when an SSH session was open.
        if (s != null) {
            app.forwards.connectionGone(serverID, "Stopped: the connection to the server closed.")
        }
        // Closing runs on the scope so this stays non-blocking; the fields are already null, so
        // new calls fail with Disconnected instead of using a closing session.
        scope.launch {
            d?.close()
            s?.close()
        }
    }

    suspend fun closeTerminal(terminalID: String) {
        // The output is dropped even if the close request then fails.
        terminalOutput.remove(terminalID)
        call("terminal.close", buildJsonObject {
            put("terminal_id", JsonPrimitive(terminalID))
        })
    }

    fun connect(force: Boolean): Job {
        val waiting = needsYou
        if (force) {
            if (waiting) _status.value = ConnectionStatus()
            needsYou = false
        } else if (waiting) {
            // A non-forced connect while waiting on the user returns an already completed job and
            // starts nothing.
            return Job().apply { complete() }
        }
        // Reuse a connect that is still running.
        job?.takeIf { it.isActive }?.let { return it }
        // An open SSH session counts as connected, so no new attempt starts.
        if (ssh != null) return Job().apply { complete() }
        // A manual connect replaces any scheduled retry.
        retry?.cancel()
        return scope.launch { runConnection() }.also { job = it }
    }

    suspend fun createSchedule(input: JsonObject): JsonObject =
        call("schedules.create", input)["schedule"] as JsonObject

    suspend fun createTerminal(
        cols: Int,
        rows: Int,
        chatSessionID: String? = null,
        cwd: String? = null,
    ): JsonObject =
        call("terminal.create", buildJsonObject {
            put("cols", JsonPrimitive(cols))
            put("rows", JsonPrimitive(rows))
            cwd?.let { put("cwd", JsonPrimitive(it)) }
            // Bind the terminal to its chat.
            chatSessionID?.let { put("from_chat", JsonPrimitive(it.lowercase())) }
        })["terminal"] as JsonObject

    suspend fun defaultKeyNames(): Set<String> {
        val response = call("credentials.list")
        val names = response["names"] as? kotlinx.serialization.json.JsonArray
        // A missing list gives an empty set; entries without text are dropped.
        return names?.mapNotNull { it.text }?.toSet() ?: emptySet()
    }

    suspend fun deleteChat(sessionID: String) {
        call("session.delete", buildJsonObject {
            put("session_id", JsonPrimitive(sessionID))
        })
        // Drop the chat's stored look, then report the removal.
        val chatLooks = app.chatLooks
        synchronized(chatLooks) {
            val id = key(serverID, sessionID)
            if (chatLooks._looks.value.containsKey(id)) {
                chatLooks.extras = chatLooks.extras - id
                chatLooks.save(chatLooks._looks.value - id)
            }
            // The removal is reported even when no look was stored.
            chatLooks.onRemove(id)
        }
    }

    suspend fun deleteSchedule(id: String) {
        call("schedules.delete", buildJsonObject {
            put("schedule_id", JsonPrimitive(id))
        })
    }

    suspend fun detachTerminal(terminalID: String) {
        terminalOutput.remove(terminalID)
        terminalExit.remove(terminalID)
        // Detach errors are ignored; the local output and exit code are already dropped.
        runCatching {
            call("terminal.detach", buildJsonObject {
                put("terminal_id", JsonPrimitive(terminalID))
            })
        }
    }

    fun disconnect() {
        job?.cancel()
        retry?.cancel()
        // Reset so the next connect starts its retry count from zero.
        attempts = 0
        for (model in models.values) model.connectionLost()
        closeSessions()
        // Leave the status alone while it waits on the user.
        if (!needsYou) _status.value = ConnectionStatus()
    }

    // Sends the server the keys of `secrets` (env name to fingerprint) that its key library does
    // not already hold.
    suspend fun ensureLibraryKeys(secrets: Map<String, String>) {
        val listed = call("credentials.list")
        val shared = (listed["keys"] as? kotlinx.serialization.json.JsonArray)
            ?.mapNotNull { (it as? JsonObject)?.get("fingerprint").text }?.toSet() ?: emptySet()
        val add = buildJsonObject {
            for ((env, fingerprint) in secrets) {
                // Skip plan entries and keys the server already holds.
                if (fingerprint.startsWith("plan:") || fingerprint in shared) continue
                val value = app.apiKeys.value(fingerprint) ?: continue
                put(env, JsonPrimitive(value))
            }
        }
        // Nothing is sent when every key is shared, a plan entry, or has no stored value.
        if (add.isEmpty()) return
        call("credentials.set", buildJsonObject {
            put("values", add)
            put("default", JsonPrimitive(false))
        })
    }
}
