package ai.brametra.android.model

import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.DaemonJson
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.decodeSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.DaemonSession
import uniffi.hewy_core.SshSession

class ServerConnection(
    val serverID: String,
    val app: AppModel,
    internal val scope: CoroutineScope,
) {
    internal val _status = MutableStateFlow(ConnectionStatus())
    val status: StateFlow<ConnectionStatus> = _status
    internal val _sessions = MutableStateFlow<List<SessionInfo>>(emptyList())
    val sessions: StateFlow<List<SessionInfo>> = _sessions
    internal val _agents = MutableStateFlow<List<SessionInfo>>(emptyList())
    val agents: StateFlow<List<SessionInfo>> = _agents

    val models = LinkedHashMap<String, Any>()
    internal val _schedules = MutableStateFlow<List<SessionInfo>>(emptyList())
    val schedules: StateFlow<List<SessionInfo>> = _schedules
    /** Host terminals, kept apart from `sessions`. */
    internal val _terminals = MutableStateFlow<List<SessionInfo>>(emptyList())
    val terminals: StateFlow<List<SessionInfo>> = _terminals
    /** terminalId -> callback for its output. */
    val terminalOutput = LinkedHashMap<String, (String) -> Unit>()
    /** terminalId -> callback for its exit code. */
    val terminalExit = LinkedHashMap<String, (Int) -> Unit>()
    internal val _settings = MutableStateFlow(ServerSettings(true, false, false, null, false, null))
    val settings: StateFlow<ServerSettings> = _settings
    /** Backoff policy for re-login. */
    internal val retryRule = LoginRetry()
    /** Reacts to a lost daemon: drop it, drop everything, or reconnect. */
    val loss = DaemonLoss(
        dropDaemon = ::dropDaemon,
        dropAll = ::dropAll,
        reconnect = { reconnect() },
    )

    /** Cached `agents.options` per agent with its fetch time; entries live an hour. */
    internal val optionsCache = LinkedHashMap<String, Pair<Long, List<ConfigOption>>>()

    internal val _update = MutableStateFlow<DaemonUpdateRow.State>(DaemonUpdateRow.State.Unknown)
    val update: StateFlow<DaemonUpdateRow.State> = _update

    companion object {
        val BACKOFF = listOf(2L, 4L, 8L, 15L, 30L, 60L)

        /** Sessions decoded from a JSON array; anything else yields none. */
        fun decodeSessions(element: JsonElement?): List<SessionInfo> =
            (element as? JsonArray)?.mapNotNull { decodeSession(it) } ?: emptyList()
    }

    var daemon: DaemonSession? = null
    var ssh: SshSession? = null
    var generation: Int = 0
    var approvalsSigned = false
    var home: String? = null

    var attempts = 0
    var attemptStarted = 0L
    var connectedAt = 0L
    var waiting: Job? = null
    var aliveCheck: Job? = null
    var job: Job? = null
    var retry: Job? = null

    /** Config options for an agent, from `agents.options`, cached for an hour. */
    internal suspend fun agentOptions(agent: String): List<ConfigOption> {
        val hit = optionsCache[agent]
        // An entry is reused only while younger than 3,600,000 ms (one hour): fetched at t, it is
        // served until t + 3,599,999 and refetched from t + 3,600,000.
        if (hit != null && System.currentTimeMillis() - hit.first < 3_600_000) return hit.second
        val res = call("agents.options", buildJsonObject { put("agent", agent) })
        val list = DaemonJson.decodeFromJsonElement(
            ListSerializer(ConfigOption.serializer()),
            res["config"] ?: JsonArray(emptyList()),
        )
        optionsCache[agent] = System.currentTimeMillis() to list
        return list
    }
    @Volatile var listed = false
    /** True while the daemon reports a session that needs you. */
    @Volatile var needsYou = false
    @Volatile var openingsSupported: Boolean? = null

    /** Pushes pending key removals and moved keys to the daemon, refreshing
     *  when any were applied. Failures are ignored. */
    internal suspend fun applyKeyRemovals() {
        val removedKeys = app.removedKeys._all.value.keys
        val moves = app.apiKeys._keys.value.mapNotNull {
            // Only keys with `movedFrom` set become moves. Keys are by fingerprint, so a repeated
            // fingerprint keeps the last entry.
            val slug = it.movedFrom ?: return@mapNotNull null
            it.fingerprint to KeyRemoval.Move(slug, it.envName)
        }.toMap()
        // `&&` binds tighter than `||`, so this returns when nothing is pending, and also whenever
        // there is no daemon.
        if (removedKeys.isEmpty() && moves.isEmpty() || daemon == null) return
        val apiKeys = app.apiKeys
        try {
            val applied = Seams.apply(
                { method: String, params: JsonObject -> call(method, params) },
                removedKeys,
                moves,
                apiKeys::value,
            )
            // Refresh runs only when at least one removal or move was applied.
            if (applied.isNotEmpty()) refresh()
        } catch (e: Throwable) {
            // Best-effort: a failed pass is dropped.
        }
    }

    /** Archived sessions on this server, sorted by update time. */
    internal suspend fun archived(): List<SessionInfo> {
        val res = call("sessions.list",
            buildJsonObject { put("archived", true) })
        // A reply without a "sessions" array gives no sessions. The sort is ascending, so the
        // least recently updated comes first.
        return decodeSessions(res["sessions"])
            .sortedBy { it.updated }
    }

    internal suspend fun attachTerminal(id: String, after: Long?, onOutput: (String) -> Unit, onExit: (Int) -> Unit): Any? {
        // Callbacks are registered before the attach call, so output or an exit that arrives while
        // the call is pending has a handler.
        terminalOutput[id] = onOutput
        terminalExit[id] = onExit
        return call("terminal.attach", buildJsonObject {
            put("terminal_id", id)
            // With no `after`, the field is left out of the request.
            after?.let { put("after", it) }
        })
    }

}
