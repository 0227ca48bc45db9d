package ai.brametra.android.model

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.DaemonJson
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.SessionModel
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.DaemonSession
import uniffi.hewy_core.SshSession

class ServerConnection(val app: AppModel, val serverID: String, val scope: CoroutineScope) {
    var daemon: DaemonSession? = null
    var job: Job? = null
    @Volatile var listed = false
    @Volatile var needsYou = false
    val _sessions: MutableStateFlow<List<SessionInfo>> = MutableStateFlow(emptyList())
    val _agents: MutableStateFlow<List<AgentInfo>> = MutableStateFlow(emptyList())
    val agents: StateFlow<List<AgentInfo>> = _agents
    val _schedules: MutableStateFlow<List<JsonObject>> = MutableStateFlow(emptyList())
    val loss: DaemonLoss
    val retryRule = LoginRetry()
    var waiting: Job? = null

    /** Schedule a delayed login retry while the user is needed and none is under way. */
    fun loginTrigger(trigger: LoginRetry.Trigger) {
        if (!needsYou) {
            // Nothing waits on the user: opening or pulling just reconnects.
            if (trigger == LoginRetry.Trigger.OPENED || trigger == LoginRetry.Trigger.PULLED) {
                connect(false)
            }
            return
        }
        // A connect or a retry is already under way.
        if (job?.isActive == true || waiting?.isActive == true) return
        val now = SystemClock.elapsedRealtime()
        if (trigger == LoginRetry.Trigger.FRONT) {
            // Coming to the front retries at most once a minute.
            val lastFront = retryRule.lastFront
            if (lastFront != null && now - lastFront < 60_000L) return
            // The minute window starts when a retry is scheduled, even if a later check skips it.
            retryRule.lastFront = now
        }
        // The retry fires at the latest of now, 6 s after the last login ended, and notBefore. If
        // the last login ended 2 s ago and notBefore has passed, it fires in 4 s.
        val fireAt = maxOf(
            now,
            maxOf(retryRule.lastEnded?.let { it + 6_000L } ?: now, retryRule.notBefore),
        )
        waiting = scope.launch {
            delay(fireAt - now)
            connect(false)
        }
        // Sharing the handle with job makes the pending retry count as under way, so later
        // triggers return early until it runs.
        job = waiting
    }

    /** Wait on the daemon's login for [agent]. */
    suspend fun loginWait(agent: String) =
        call("agents.login_wait", buildJsonObject {
            put("agent", JsonPrimitive(agent))
        })

    suspend fun logout(agent: String) {
        call("agents.logout", buildJsonObject { put("agent", JsonPrimitive(agent)) })
        refresh()
    }

    /** The connection dropped: while work is running only the daemon is dropped,
     *  otherwise everything is, with [message]. */
    fun lost(message: String) {
        // Only the check of works is done under the lock. The drop runs after the lock is
        // released.
        val working = synchronized(loss) { loss.works > 0 }
        if (working) {
            loss.dropDaemon()
        } else {
            loss.dropAll(message)
        }
    }

    // session_id -> model
    private val models: MutableMap<String, SessionModel> = mutableMapOf()

    /**
     * Models are kept per session id, so a known id returns its existing model and the new info is
     * ignored.
     */
    fun model(info: SessionInfo): SessionModel = models.getOrPut(info.id) {
        val model = SessionModel(this, info, scope)
        // A new model activates at once only while a daemon is connected.
        if (daemon != null) {
            scope.launch { model.activate() }
        }
        model
    }

    /** Move the terminal [terminalID] to the server. */
    suspend fun moveTerminalToServer(terminalID: String) {
        val openingID = "terminal-$terminalID"
        app.openings.moveToServer(openingID)
        // The local opening has already moved. A failed call or a non-object reply is swallowed
        // here.
        runCatching {
            call("terminal.move_to_server", buildJsonObject {
                put("terminal_id", JsonPrimitive(terminalID))
            }) as JsonObject
        }
    }

    /** Whether [error] means [agent] is missing credentials, so the caller can ask for
     *  them and retry. */
    suspend fun needsCredential(error: Exception, agent: String): Boolean {
        // For -32004 the agents are reloaded first, so the credential check below reads fresh
        // state.
        if ((error as? CoreException.Daemon)?.code == -32004L) {
            // Reload the agents so their credential state is current.
            runCatching { refresh() }
        }
        val info = agents.value.firstOrNull { it.id == agent }
        val daemonError = error as? CoreException.Daemon ?: return false
        val code = daemonError.code
        // -32011 always asks for credentials. -32004 asks only when the agent is listed and its
        // credential is missing.
        return code == -32011L || (code == -32004L && info != null && AgentCredential.missing(info))
    }

    /** Store [source] as the key choice for [agent] on this server; null clears it. */
    fun preferKey(agent: String, source: String?) {
        val server = getServer() ?: return
        val next = server.storedKeyChoices.orEmpty().let {
            if (source == null) it - agent else it + (agent to source)
        }
        // An empty map is stored as null.
        app.update(server.copy(storedKeyChoices = next.takeIf { it.isNotEmpty() }))
    }

    /** Choose the server's key for [agent] when a Claude plan replaces it, otherwise
     *  clear the choice. */
    fun preferServersKey(agent: String) {
        // Only the first entry of a Claude plan's replaces list is matched.
        val source = if (agents.value.any { it.plan?.id == "claude" && it.plan.replaces.firstOrNull() == agent }) {
            "server"
        } else {
            null
        }
        preferKey(agent, source)
    }

    /** Record the fingerprints of the keys [server] authorizes, when they can be read. */
    suspend fun recordAccess(session: SshSession, server: Server) {
        // Keys without a fingerprint are skipped, and a failed read records nothing.
        runCatching { session.authorizedKeys() }.onSuccess { keys ->
            app.access.record(serverID, server.user, keys.mapNotNull { it.fingerprint })
        }
    }

    /** Reload sessions, terminals, schedules and agents from the daemon. */
    suspend fun refresh() {
        val listResult = call(
            "sessions.list",
            buildJsonObject { put("watch", JsonPrimitive(true)) },
        )
        // A failed or non-object session list throws to the caller and leaves listed unchanged.
        val obj = listResult as JsonObject
        _sessions.value = decodeSessions(obj["sessions"]).sortedBy { it.createdAt }
        listed = true
        // Terminals, schedules and agents are each best effort; a failure keeps their last state.
        runCatching { loadTerminals() }
        runCatching {
            val watch = JsonObject(mapOf("watch" to JsonPrimitive(true)))
            val schedResult = call(
                "schedules.list",
                watch,
            ) as JsonObject
            // A missing or non-array field reads as no schedules.
            val rows = (schedResult["schedules"] as? JsonArray)
                ?.mapNotNull { it as? JsonObject }
                ?: emptyList()
            _schedules.value = rows
        }
        runCatching {
            val r = call(
                "agents.available",
                buildJsonObject {
                    put("watch", JsonPrimitive(true))
                },
            ) as JsonObject
            _agents.value = DaemonJson.decodeFromJsonElement(
                ListSerializer(AgentInfo.serializer()),
                r["agents"] ?: JsonArray(emptyList()),
            )
        }
    }
}
