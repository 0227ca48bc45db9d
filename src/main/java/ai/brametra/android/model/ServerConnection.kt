package ai.brametra.android.model

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.DaemonJson
import ai.brametra.android.daemon.EventEnvelope
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.decodeSession
import ai.brametra.android.daemon.getText
import ai.brametra.android.daemon.text
import ai.brametra.android.key
import ai.brametra.android.sync.isoSeconds
import android.os.SystemClock
import android.util.Base64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.json.JSONObject
import uniffi.hewy_core.AuthorizedKey
import uniffi.hewy_core.AuthorizedKeyChange
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.DaemonListener
import uniffi.hewy_core.DaemonSession
import uniffi.hewy_core.LoginKey
import uniffi.hewy_core.SetupPlan
import uniffi.hewy_core.SshSession
import uniffi.hewy_core.UnreachableKind
import uniffi.hewy_core.sshLogIn

/**
 * One server's connection: its SSH session, its status and the daemon
 * listener that feeds it.
 */
// One server's connection: its SSH session, the daemon session on top of it, and the requests
// made to the daemon.
class ServerConnection(
    val serverID: String,
    val app: AppModel,
    internal val scope: CoroutineScope,
) {
    val _status = MutableStateFlow(ConnectionStatus())
    val status: StateFlow<ConnectionStatus> = _status
    /** Whether the SSH session is up (CONNECTED or NO_DAEMON). */
    val connected: Flow<Boolean> get() = _status.map { it.state.ordinal == 2 || it.state.ordinal == 3 }
    /** Live daemon-reported sessions. */
    val _sessions = MutableStateFlow<List<SessionInfo>>(emptyList())
    val sessions: StateFlow<List<SessionInfo>> = _sessions
    val _agents: MutableStateFlow<List<AgentInfo>> = MutableStateFlow(emptyList())
    val agents: StateFlow<List<AgentInfo>> = _agents

    /** Open session models, by session id. */
    val models = LinkedHashMap<String, SessionModel>()
    val _schedules: MutableStateFlow<List<JsonObject>> = MutableStateFlow(emptyList())
    val schedules: StateFlow<List<JsonObject>> = _schedules
    /** Host terminals, kept apart from `sessions`. */
    /** Everything the strip is showing — rebuilt from scratch each time. */
    val _terminals = MutableStateFlow<List<JsonObject>>(emptyList())
    val terminals: StateFlow<List<JsonObject>> = _terminals
    /** terminalId -> callback for its output. */
    val terminalOutput = LinkedHashMap<String, (ByteArray) -> Unit>()
    /** terminalId -> callback for its end, with the reason. */
    val terminalExit = LinkedHashMap<String, (String) -> Unit>()
    /** Config for this one server. */
    val _settings = MutableStateFlow(ServerSettings(true, false, false, null, false, null))
    val settings: StateFlow<ServerSettings> = _settings
    /** Backoff policy for re-login. */
    /** Auto-login retry rule; reset after a successful login. */
    /** Timing for automatic retries after a refused or early-closed login. */
    val retryRule = LoginRetry()
    /** Reacts to a lost daemon: drop it, drop everything, or reconnect. */
    val loss = DaemonLoss(
        dropDaemon = ::dropDaemon,
        dropAll = ::dropAll,
        reconnect = { reconnect() },
    )

    /** Cached `agents.options` per agent with its fetch time; entries live an hour. */
    internal val optionsCache = LinkedHashMap<String, Pair<Long, List<ConfigOption>>>()

    /** The daemon's self-update state. */
    // The daemon's last update state, as read by loadUpdate.
    val _update = MutableStateFlow<DaemonUpdateRow.State>(DaemonUpdateRow.State.Unknown)
    val update: StateFlow<DaemonUpdateRow.State> = _update

    companion object {
        @JvmField
        val BACKOFF = listOf(2L, 4L, 8L, 15L, 30L, 60L)

        /** Sessions decoded from a JSON array; anything else yields none. */
        fun decodeSessions(element: JsonElement?): List<SessionInfo> =
            (element as? JsonArray)?.mapNotNull { decodeSession(it) } ?: emptyList()
    }

    /** The open daemon session. */
    var daemon: DaemonSession? = null
    /** The open SSH session, once logged in. */
    var ssh: SshSession? = null
    /** Bumped on every successful login; daemon listeners carry the value they were opened with. */
    var generation: Int = 0
    var approvalsSigned = false
    /** The remote user's home directory, when known. */
    var home: String? = null

    var attempts = 0
    /** When the current connect attempt started, on the monotonic clock. */
    var attemptStarted = 0L
    /** Time of the last successful login, in epoch milliseconds. */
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
    // Set while the connection waits on the user; only a forced connect clears it.
    /** Set when the server refused the login and the user has to act before it is tried again. */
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
            .sortedBy { it.updatedAt }
    }

    /**
     * The scope is the model's: its SupervisorJob keeps one failed child, such as a connect or a
     * close, from cancelling the others.
     */
    internal suspend fun attachTerminal(id: String, after: Long?, onOutput: (ByteArray) -> Unit, onExit: (String) -> Unit): JsonObject {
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


    /** A connection attempt that did not finish in time. */
    class AttemptTimedOut(override val message: String) : Exception(message)

    /** Daemon callbacks for the connection generation [made]. */
    inner class Listener(val made: Int) : DaemonListener {
        override fun onDisconnected(reason: String) {
            // Every callback runs on scope and carries this listener's generation.
            scope.launch { disconnected(made, reason) }
        }

        override fun onEvent(event: String) {
            scope.launch { received(made, event) }
        }

        override fun onNotification(method: String, paramsJson: String) {
            scope.launch { notified(made, method, paramsJson) }
        }
    }

    /** Handle one daemon event for the listener's connection generation: keep the live stores fresh and hand link events to the app's relay. */
    private suspend fun notified(
        made: Int,
        type: String,
        rawData: String,
    ) {
        // Events from a listener made for an older connection generation are dropped, so a replaced
        // connection cannot overwrite current state.
        if (made != generation) return
        val relay = app.relay
        // Payloads that don't parse, or aren't JSON objects, are ignored.
        val data = runCatching { DaemonJson.parseToJsonElement(rawData).jsonObject }.getOrNull() ?: return
        when (type) {
            "sessions.changed" -> {
                upsertSessions(decodeSessions(data["sessions"]))
            }
            "sessions.removed" -> {
                // A missing or non-array list gives an empty set, so no sessions are removed.
                val ids = (data["session_ids"] as? JsonArray)?.mapNotNull { it.text }?.toSet().orEmpty()
                _sessions.value = _sessions.value.filter { it.id !in ids }
            }
            "terminal.output" -> {
                val tid = data["terminal_id"].text ?: return
                val raw = data["data"].text ?: return
                val bytes = Base64.decode(raw, Base64.DEFAULT) ?: return
                // Output for a terminal with no registered callback is discarded.
                terminalOutput[tid]?.invoke(bytes)
            }
            "terminal.exit" -> {
                val tid = data["terminal_id"].text ?: return
                terminalExit[tid]?.invoke(data["code"].text?.let { "The terminal exited with code $it." } ?: "The terminal exited.")
            }
            "terminals.changed" -> setTerminals(data["terminals"])
            "agents.changed" -> runCatching {
                // A failed decode leaves the current agents unchanged. A missing "agents" key returns
                // from the whole handler.
                _agents.value = DaemonJson.decodeFromJsonElement<List<AgentInfo>>(data["agents"] ?: return)
            }
            // Outgoing link messages are posted through the relay on the app scope.
            "links.outgoing" -> {
                val message = data["message"] as? JsonObject ?: return
                // Posting is launched rather than awaited, so handling this event does not wait on the
                // relay.
                app.scope.launch { relay.handle(message, serverID) }
            }
            "links.requested" -> {
                val sessionId = data["session_id"].text ?: return
                val requestId = data["request_id"].text ?: return
                val reason = data["reason"].text.orEmpty()
                val item = LinkRequest(serverID = serverID, sessionID = sessionId, requestID = requestId, reason = reason)
                // A request equal to one already queued is not added again.
                relay._requests.update { if (item in it) it else it + item }
            }
            "schedules.changed" -> {
                // A missing list clears the schedules, and non-object entries are skipped.
                val arr = (data["schedules"] as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
                _schedules.value = arr
            }
        }
    }

    /** The daemon session closed, for the connection generation [made]. */
    private fun disconnected(made: Int, reason: String) {
        // A listener of an earlier login reports nothing about this one.
        if (made != generation) return
        lost(reason)
    }

    /** A chat event from the daemon, for the connection generation [made]: held while its chat
     *  replays, otherwise applied at once. */
    private fun received(made: Int, event: String) {
        if (made != generation) return
        val data = runCatching { DaemonJson.parseToJsonElement(event).jsonObject }.getOrNull() ?: return
        val sessionId = data["session_id"].text ?: return
        val envelope = EventEnvelope(
            sessionId,
            data["seq"].text?.toLongOrNull() ?: return,
            data["at"].text.orEmpty(),
            data["event"] as? JsonObject ?: return,
        )
        // Events of chats not open here are read from the daemon when they are opened.
        val model = models[sessionId] ?: return
        val replay = model.replay
        if (replay != null) {
            replay.add(envelope)
            if (envelope.seq >= model.replayedTo) model.finishReplay()
        } else {
            model.batch.add(envelope)
            model.flushBatch()
        }
    }

    /** Asks whether the daemon keeps openings; one that doesn't know the method doesn't. */
    private suspend fun checkOpenings() {
        openingsSupported = try {
            call("openings.list")
            true
        } catch (error: CoreException.Daemon) {
            if (error.code != -32601L) throw error
            false
        }
        connectOpenings()
    }

    /** Reads the daemon's update state; a failure keeps the last one. */
    private suspend fun refreshUpdate() {
        runCatching { loadUpdate() }
    }

    /** One connection attempt: logs in and opens the daemon; a login still going after six
     *  seconds says it is trying more keys. */
    private suspend fun runConnection() = coroutineScope {
        attemptStarted = SystemClock.elapsedRealtime()
        _status.value = ConnectionStatus(if (attempts > 0) ConnectionState.RECONNECTING else ConnectionState.CONNECTING)
        val relabel = launch { connectTryMoreKeys() }
        try {
            connectEstablish()
        } finally {
            relabel.cancel()
        }
        if (daemon != null) connectApplyKeyRemovals()
    }

    /** Closes both sessions and connects again. */
    fun reconnect() {
        closeSessions()
        connect(false)
    }

    /** The daemon is gone but the SSH session stays: the models are told, and the daemon is
     *  stopped without waiting. */
    fun dropDaemon() {
        // The field is cleared before the models are told and the daemon is stopped, so a
        // repeated call finds null and stops nothing twice.
        val daemon = daemon.also { daemon = null }
        models.values.forEach(SessionModel::connectionLost)
        daemon?.let { scope.launch { it.disconnect() } }
    }

    /** The whole connection is gone: everything is closed, [reason] shown, and a retry
     *  scheduled. */
    fun dropAll(reason: String) {
        // With neither a daemon nor an ssh link, nothing happens: no status change and no retry.
        if (daemon != null || ssh != null) {
            job?.cancel()
            models.values.forEach { it.connectionLost() }
            closeSessions()
            // A connection that held for 30 seconds resets the retry count.
            if (System.currentTimeMillis() - connectedAt >= 30000L) {
                attempts = 0
            }
            _status.value = ConnectionStatus(ConnectionState.FAILED, reason)
            retryLater()
        }
    }

    /** Probes the SSH session; if it gives no answer within five seconds and
     * nothing has replaced it meanwhile, the connection is reported lost and
     * started again. */
    fun checkAlive() {
        scope.launch {
            val session = ssh ?: return@launch
            // Taken before the probe so it can be compared once the probe ends.
            val made = generation
            val answered = withTimeoutOrNull(5_000L) { !session.isClosed() }
            // A timeout gives null and a dead session gives false, so both count as no answer.
            // Checking the generation and the session again skips the report when a reconnect
            // replaced this session during the probe.
            if (answered != true && generation == made && ssh === session) {
                lost("$serverName stopped answering.")
                connect(false)
            }
        }
    }

    private suspend fun connectEstablish() {
        attempt(null, null)
    }

    private suspend fun connectForgetPhone() {
        forgetThisPhone()
    }

    private suspend fun connectTryMoreKeys() {
        // Only relabels an attempt still connecting after six seconds; a status that has already
        // moved on is left as it is.
        delay(6_000)
        _status.update {
            if (it.state == ConnectionState.CONNECTING) it.copy(progress = "Trying more keys…") else it
        }
    }

    private suspend fun connectRegister() {
        registerDevice()
    }

    private suspend fun connectApplyKeyRemovals() {
        applyKeyRemovals()
    }

    private suspend fun connectOpenings() {
        app.openingsSync.connected(this)
    }

    /** Ids of the sessions the server has archived. */
    private suspend fun connectArchived() = archived().map { c -> c.id }.toSet()
    /** Authorized keys on the server, over the open SSH session. Throws
     *  [CoreException.Disconnected] when there is no session. */
    suspend fun authorizedKeys(): List<AuthorizedKey> {
        val session = session(false) ?: throw CoreException.Disconnected()
        val keys = session.authorizedKeys()
        // record the listed fingerprints for this server's user
        app.store.server(serverID)?.let {
            // Keys without a fingerprint are dropped. Nothing is recorded if the server is gone
            // from the store.
            app.access.record(serverID, it.user, keys.mapNotNull { k -> k.fingerprint })
        }
        return keys
    }

    suspend fun attempt(offers: List<LoginOrder.Offer>?, detail: String?) {
        // An unknown server ID returns without touching the status.
        val server = app.store.server(serverID) ?: return
        // a fresh attempt starts clean
        _status.update { it.copy(message = null) }
        try {
            val relay = app.relaySession(server.viaID, server.id)
            val (session, needsEnroll) = logIn(server, relay, offers, detail)
            retryRule.closedEarlies = 0
            retryRule.notBefore = 0L
            ssh = session
            connectedAt = System.currentTimeMillis()
            // This must be bumped before the daemon listener is created below.
            generation += 1

            scope.launch { GatedWatch(this@ServerConnection, session).run() }

            // forwards for this session
            scope.launch { PortForward(this@ServerConnection, session, server).run() }

            // no daemon version means no daemon to reach
            val version = session.daemonVersion()
            // If cancellation arrived during the version probe, this throws, so the sessions are
            // closed and no status is published.
            currentCoroutineContext().ensureActive()
            if (version == null) {
                // The SSH session stays open here, and the watch and forward tasks launched above
                // keep running.
                _status.value = ConnectionStatus(state = ConnectionState.NO_DAEMON, loggedInWithPassword = needsEnroll)
                return
            }
            // The listener gets the generation that was just bumped, so events from listeners of
            // earlier logins can be told apart.
            val daemonSession = session.openDaemonWith(app.clientName, listOf("browser"), Listener(generation))
            daemon = daemonSession
            val hello = org.json.JSONObject(daemonSession.helloJson())
            val sandbox = hello.optJSONObject("host")?.optJSONObject("agent_sandbox")
            // AI counts as enabled unless hello explicitly says otherwise.
            val aiEnabled = hello.optJSONObject("ai")?.optBoolean("enabled", true) ?: true
            _settings.value = ServerSettings(
                ai = aiEnabled,
                sandboxed = sandbox?.optBoolean("enabled", false) ?: false,
                sandboxOff = sandbox?.optBoolean("off", false) ?: false,
                sandboxReason = sandbox?.optString("reason")?.takeIf { r -> r.isNotEmpty() },
                sshHidden = hello.optJSONObject("ssh")?.optBoolean("hidden", false) ?: false,
                os = hello.optJSONObject("host")?.optString("os")?.takeIf { o -> o.isNotEmpty() },
            )

            // cache the remote $HOME, asking the shell when hello doesn't carry it
            var homeValue = hello.optJSONObject("host")?.optString("home")
                ?.takeIf { h -> h.isNotEmpty() }
            if (homeValue == null) {
                homeValue = runCatching {
                    // %s prints $HOME without a trailing newline. The dollar sign is escaped so
                    // the remote shell expands it. If exec fails, home stays null.
                    session.exec("printf %s \"\$HOME\"").stdout.trim().takeIf { h -> h.isNotEmpty() }
                }.getOrNull()
            }
            home = homeValue
            started()

            // tell the relay this server is connected; failures are ignored
            runCatching {
                // Hello is parsed a second time here because the relay takes a kotlinx JsonObject,
                // not a JSONObject.
                app.relay.serverConnected(this@ServerConnection, DaemonJson.parseToJsonElement(daemonSession.helloJson()).jsonObject)
            }
            // A cancelled attempt must not overwrite the status with CONNECTED after its sessions
            // have been closed.
            currentCoroutineContext().ensureActive()
            // With no host os in hello, nonPosix is true. For example, "linux" gives true, and
            // "macos" or "windows" give false.
            _status.value = ConnectionStatus(
                state = ConnectionState.CONNECTED,
                loggedInWithPassword = needsEnroll,
                // the daemon's own version, falling back to the probed one
                daemonVersion = hello.optJSONObject("daemon")?.optString("version")
                    ?.takeIf { v -> v.isNotEmpty() } ?: version,
                hostname = hello.optJSONObject("host")?.optString("hostname")
                    ?.takeIf { h -> h.isNotEmpty() },
                sandboxed = sandbox?.optBoolean("enabled", false),
                sandboxFixable = hello.optJSONObject("host")?.optString("os")
                    .let { o -> o != "macos" && o != "windows" },
                desktopSession = hello.optJSONObject("host")?.optBoolean("desktop_session", false) ?: false,
            )
        } catch (e: CancellationException) {
            // always close the sessions even when cancelled
            withContext(NonCancellable) { closeSessions() }
            throw e // rethrow - CancellationException isn't a failure to show
        } catch (e: Throwable) {
            // Other failures close whatever was opened before the error is reported.
            closeSessions()
            failed(e)
        }
    }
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
    /** Shows why the last attempt failed, and schedules a retry when the failure is transient. */
    fun failed(e: Throwable) {
        val state = ConnectionState.FAILED
        val name = serverName
        // The server closed the connection before the login finished.
        val offline = e is CoreException.Unreachable && e.kind == UnreachableKind.CLOSED_EARLY
        val authFailed = e is CoreException.AuthFailed
        // Only these three cases wait for the user. Early closes also push back the next automatic
        // retry.
        if (authFailed || e is LoginRefused || offline) {
            needsYou = true

            val now = SystemClock.elapsedRealtime()
            retryRule.lastEnded = now
            if (offline) {
                // Wait 20 s, doubling with each early close, but never more than 5 minutes.
                val backoff = 20_000L shl (retryRule.closedEarlies++).coerceIn(0, 10)
                // The post-increment means the first early close waits 20 s, then 40, 80 and 160
                // s; the fifth would be 320 s and is capped at 300 s. The shift is capped at 10,
                // so the value stays far below Long overflow.
                retryRule.notBefore = now + if (backoff > 300_000L) 300_000L else backoff
            }
        }

        fun lead(): String =
            if (app.passwords.get(serverID)?.login != null) {
                "$name didn't accept any of this phone's keys or the saved password."
            } else {
                "$name didn't accept any of this phone's keys."
            }

        when {
            e is LoginRefused ->
                _status.value = ConnectionStatus(state, lead(), true, tried = e.tried)

            authFailed ->
                _status.value = ConnectionStatus(state, lead(), true)

            offline ->
                _status.value = ConnectionStatus(state, PlainError.message(name, e))

            // A changed host key is not something to retry into.
            e is CoreException.HostKeyMismatch ->
                _status.value = ConnectionStatus(state, PlainError.message(name, e), identityChanged = true)

            // Relay problems and timeouts already carry a readable message; everything else goes
            // through PlainError. Both are retried later.
            else -> {
                _status.value =
                    ConnectionStatus(
                        state,
                        if (e !is RelayProblem && e !is AttemptTimedOut) PlainError.message(name, e) else e.message,
                        reconnecting = true,
                    )
                // Only this branch schedules a retry; the branches above leave it to the user or
                // to the backoff.
                retryLater()
            }
        }
    }

    /** Asks the server to remove this phone's device. */
    suspend fun forgetThisPhone() {
        // If the approval key can't be read, nothing is sent to the server.
        val key = runCatching { app.approvalKey() }.getOrNull()
        if (key != null) {
            call("devices.remove", buildJsonObject { put("device_id", key.deviceId) })
        }
    }

    val server: Server? get() = app.store.server(serverID)

    /** The server's display name, or a generic stand-in. */
    val serverName: String get() = app.store.server(serverID)?.displayName ?: "The server"

    /**
     * Logs in with [password] to put this phone's device key on the server, saves the password
     * when asked to, then reconnects with the key.
     */
    suspend fun installDeviceKey(
        password: String,
        savePassword: Boolean,
    ): AuthorizedKeyChange {
        val server = app.store.server(serverID) ?: throw CoreException.Disconnected()
        val key = app.deviceKey()
        val session =
            SshSession.connectWithPassword(
                server.host,
                server.port.toUShort(),
                server.hostKey,
                server.user,
                password,
                app.relaySession(server.viaID, server.id),
            )

        val change =
            try {
                session.installAuthorizedKey(key.namedLine)
            } finally {
                // The password session exists only to install the key, so it is released even if
                // the install throws.
                session.close()
            }

        if (savePassword) {
            val passwords = app.passwords
            // Saved fields such as the login are kept; only the password is replaced.
            passwords.save(serverID, (passwords.get(serverID) ?: SavedPassword()).copy(password))
        }

        // Reconnecting makes the next login use the newly installed key instead of the password.
        disconnect()
        connect(true)
        return change
    }

    /** Adds [line] to the server's authorized keys over the current session. */
    suspend fun installKey(line: String): AuthorizedKeyChange {
        val current = session(false) ?: throw CoreException.Disconnected()

        val change = current.installAuthorizedKey(line)

        app.store.server(serverID)?.let {
            recordAccess(current, it)
        }

        return change
    }

    /** Adds this phone's device key over the live session. */
    suspend fun installKeyHere(): AuthorizedKeyChange {
        val session = ssh ?: throw CoreException.Disconnected()

        val change = session.installAuthorizedKey(app.deviceKey().namedLine)

        // Once the key is on the server, the install prompt is cleared.
        _status.update { it.copy(loggedInWithPassword = false) }

        app.store.server(serverID)?.let {
            recordAccess(session, it)
        }

        return change
    }

    suspend fun installedByHewy(): SetupPlan =
        (session(false) ?: throw CoreException.Disconnected()).installedByHewy()

    /** The login offers, each paired with whether it carries a private key: the device's
     *  own offers first, then the other offers, then library keys not already held. */
    suspend fun keyChoices(): List<Pair<LoginOrder.Offer, Boolean>> {
        val keys = app.keys
        // An unknown server yields no choices at all, not even library keys.
        val server = app.store.server(serverID) ?: return emptyList()
        val login = app.deviceLogin()
        val offers = loginOffers(server, login)
        val ours = offers.filter { it.isDevice }
        // Sort case-insensitively, so "beta" sorts before "Gamma".
        val servers = offers.filterNot { it.isDevice }.sortedBy { it.name.lowercase() }
        // Skip the device's own login key and any key already held, so a library key is never
        // listed twice.
        val carried = keys.keys.value
            .filter { it.fingerprint != login.fingerprint && it.fingerprint !in keys.held() }
            .sortedBy { it.name.lowercase() }
            .map { LoginOrder.Offer(it.fingerprint, it.publicLine, "", it.name) }
        // Offers report a private key only when their private text is non-empty; library keys are
        // always paired with false.
        return (ours + servers).map { it to !it.private.isNullOrEmpty() } +
            carried.map { it to false }
    }

    /** The credential names plus the server's keys. */
    suspend fun keyList(): KeyList {
        val reply = call("credentials.list") as JsonObject
        val names = (reply["names"] as? JsonArray)?.mapNotNull { getText(it) } ?: emptyList()
        val entries = (reply["keys"] as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
        // Keys missing a name or fingerprint are dropped, and default is true only when its text
        // is exactly "on".
        return KeyList(
            names = names,
            keys = entries.mapNotNull { key ->
                ServerKey(
                    name = getText(key["name"]) ?: return@mapNotNull null,
                    fingerprint = getText(key["fingerprint"]) ?: return@mapNotNull null,
                    default = getText(key["default"]) == "on",
                )
            },
        )
    }

    /** The agent's limit rows as raw daemon objects, in server order. */
    suspend fun limits(agent: String): JsonArray {
        val reply = call("agents.limits", buildJsonObject { put("agent", agent) })
        // A reply without a limits array yields an empty array rather than failing.
        return (reply as JsonObject)["limits"] as? JsonArray ?: JsonArray(emptyList())
    }

    /** Fetch the daemon's update state into _update. */
    @Throws(CoreException.Daemon::class)
    suspend fun loadUpdate() {
        _update.value = updateCall("update.get", JsonObject(emptyMap()))
    }

    /** Fetch the server's terminal list and store it. */
    suspend fun loadTerminals() {
        val reply = call("terminals.list") as JsonObject
        setTerminals(reply["terminals"])
    }

    data class ServerKey(val name: String, val fingerprint: String, val default: Boolean)

    data class KeyList(val names: List<String>, val keys: List<ServerKey>)

    /** Signs in to [server] over SSH, through [via] if given, offering [offers] or, when
     *  null, this phone's usual offers. Returns the session and whether the login
     *  used none of the offered keys. */
    internal suspend fun logIn(
        server: Server,
        via: SshSession?,
        offers: List<LoginOrder.Offer>?,
        detail: String?,
    ): Pair<SshSession, Boolean> {
        val login = app.deviceLogin()
        val offered = offers ?: loginOffers(server, login)
        // A stored password goes along only on the first round, never with an explicit list of
        // offers.
        val login1 = SshLogin(
            host = server.host,
            port = server.port,
            hostKey = server.hostKey,
            user = server.user,
            keys = offered.map { LoginKey(it.publicLine, it.`private`) },
            signer = login.signer,
            password = if (offers == null) app.passwords.get(serverID)?.login else null,
            via = via,
        )
        _status.update { it.copy(progress = detail ?: if (offers == null) "Trying your keys…" else "Trying more keys…") }
        // Only on a first round that offers more keys than the limit.
        val announce = if (offered.size > (if (login1.password != null) 4 else 5) && offers == null)
            // Shows the slower-progress text only if the login is still running after 4 seconds.
            scope.launch { delay(4_000); _status.update { it.copy(progress = "Still working — this can take a few seconds…") } }
        else null
        val report = try {
            sshLogIn(
                login1.host, login1.port.toUShort(), login1.hostKey, login1.user,
                login1.keys, login1.signer, login1.password, login1.via,
            )
        } finally {
            // Cancelled in finally so the delayed text can't appear after the login returns or
            // throws.
            announce?.cancel()
        }
        // Keys the server refused are dropped from the keys known to open this account.
        val refusedFingerprints = report.refused.mapNotNull { offered.getOrNull(it.toInt())?.fingerprint }
        val record = app.access.get(serverID)
        if (record != null) {
            val known = record.logins[server.user]
            // The record is rewritten only when a listed key was actually refused, so a refusal of
            // an unlisted key causes no write.
            if (!known.isNullOrEmpty() && known.any { it in refusedFingerprints }) {
                val updated = AccessRecord(
                    isoSeconds(System.currentTimeMillis()),
                    record.logins + (server.user to known.filter { it !in refusedFingerprints }),
                )
                app.access.put(serverID, updated)
                app.access.onChange(serverID, updated)
            }
        }

        val loggedIn = report.loggedIn ?: run {
            val refused = report.refused.map { it.toInt() }
            val unusable = report.unusable.map { it.toInt() }
            val untried = report.untried.map { it.toInt() }
            val stopped = report.stopped
            val now = System.currentTimeMillis()
            // Only on a first round: keys known here but not held on this phone are listed as
            // obtainable elsewhere, never offered.
            val houseKeys = if (offers == null) app.keys.held().let { held ->
                app.keys.keys.value
                    .filter { it.fingerprint != login.fingerprint && it.fingerprint !in held }
                    .sortedBy { it.name.lowercase() }
                    .map { it.fingerprint to it.name }
            } else emptyList()
            // Offers still worth trying: untried ones, or ones neither refused nor unusable.
            val hereNames = offered.indices.filter { it in untried || !(it in refused || it in unusable) }
            throw LoginRefused(LoginTried(
                offered.indices.map { i ->
                    when {
                        i in refused -> LoginTried.Row(offered[i].fingerprint, "${if (offered[i].isDevice) "This phone's key" else offered[i].name}: refused")
                        i in unusable -> if (offered[i].isDevice)
                            LoginTried.Row(offered[i].fingerprint, "This phone's key: unlocking was cancelled")
                        else LoginTried.Row(offered[i].fingerprint, "${offered[i].name}: couldn't be read on this phone", copy = LoginTried.Copy.AGAIN)
                        else -> LoginTried.Row(offered[i].fingerprint, "${if (offered[i].isDevice) "This phone's key" else offered[i].name}: Not tried yet", untried = true)
                    }
                } + houseKeys.map { (fingerprint, name) ->
                    LoginTried.Row(fingerprint, "$name: not on this phone", copy = LoginTried.Copy.FROM_ELSEWHERE)
                },
                report.passwordRefused,
                stopped,
                hereNames.map { offered[it].name },
                now,
            ))
        }
        // Remember which offered key let us in on this server.
        val used = loggedIn.used.toInt()
        // A position at or past the end of the offers means no offered key was used, so nothing is
        // remembered.
        if (used < offered.size) {
            val fingerprint = offered[used].fingerprint
            val store = app.loginKeys.store
            // Skips the write when the remembered key is already this one.
            if (store.getString(serverID, null) != fingerprint) {
                store.edit().putString(serverID, fingerprint).apply()
            }
        }
        // The flag is true exactly when no offered key opened the session.
        return loggedIn.session to (used >= offered.size)
    }

    /** Calls agents.login for the given agent. */
    suspend fun login(key: String) =
        call("agents.login", buildJsonObject { put("agent", key) })

    /** Calls agents.login_cancel for the given agent; failures are ignored. */
    suspend fun loginCancel(key: String) {
        // Any failure of the call is swallowed; the caller gets no result.
        runCatching { call("agents.login_cancel", buildJsonObject { put("agent", key) }) }
    }

    /** Every key to offer for a login, in order: the key last remembered for this
     *  server, keys known to open this account, this phone's key, then the rest. */
    internal fun loginOffers(server: Server, login: DeviceLogin): List<LoginOrder.Offer> {
        val phone = LoginOrder.Offer(login.fingerprint, login.publicLine, null, "This phone's key")
        val house = app.keys.held().let { held ->
            app.keys.keys.value.filter { it.fingerprint != login.fingerprint && it.fingerprint in held }
        }.sortedBy { it.name.lowercase() }.map {
            LoginOrder.Offer(it.fingerprint, it.publicLine, app.keys.privateKey(it.fingerprint).orEmpty(), it.name)
        }
        // Keys the access record lists for this account go ahead of the others.
        val accountKeys = app.access.get(serverID)?.logins?.get(server.user)?.toSet()
        // With no access record, every held key lands in others.
        val (accountHouse, others) = house.partition { it.fingerprint in accountKeys.orEmpty() }
        val practice = app.loginKeys.store.getString(serverID, null)
        // Example: remembered B, account keys [A, B], others [C] gives [B, A, B, phone, C], and
        // distinctBy keeps first occurrences, leaving [B, A, phone, C].
        val all = (listOfNotNull((listOf(phone) + house).firstOrNull { it.fingerprint == practice })
            + accountHouse + listOf(phone) + others)
        return all.distinctBy { it.fingerprint }
    }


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
            // The pending retry no longer counts as under way once it fires, and it attempts the login.
            if (job === waiting) job = null
            connect(true)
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
    /**
     * Models are kept per session id, so a known id returns its existing model and the new info is
     * ignored.
     */
    fun model(info: SessionInfo): SessionModel = models.getOrPut(info.id) {
        val model = SessionModel(this, info, scope)
        // A new model activates at once only while a daemon is connected (else started() attaches it);
        // its attach starts here, so that a live event already on its way is held for the replay.
        if (daemon != null) {
            scope.launch(start = CoroutineStart.UNDISPATCHED) { model.attach() }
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
        val server = server ?: return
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
    suspend fun removeInstalled(itemIds: List<String>, providerId: String?) =
        (session(false) ?: throw CoreException.Disconnected()).removeInstalled(itemIds, providerId)

    suspend fun registerDevice() {
        val push = app.push
        // Failing to load the key counts as having no key.
        val key = try { app.approvalKey() } catch (_: Throwable) { null }
        val target = push.target.value
        if (key == null) { approvalsSigned = false; return }
        // Any registration failure leaves approvals unsigned.
        approvalsSigned = try {
            val params = buildJsonObject {
                put("device_id", key.deviceId)
                put("name", app.sync.deviceName)
                put("public_key", key.publicKeyBase64)
                if (target != null) put("push", buildJsonObject {
                    put("gateway", target.gateway); put("target_id", target.targetId)
                    put("secret", target.secret); put("public_key", push.getPublicKeyBase64())
                })
            }
            call("devices.register", params)
            true
        } catch (_: Throwable) { false }
    }

    fun removeKeysNow() {
        if (daemon != null) {
            scope.launch { refresh() }
        }
    }

    suspend fun renameTerminal(terminalId: String, title: String) {
        call("terminal.rename", buildJsonObject { put("terminal_id", terminalId); put("title", title) })
    }

    suspend fun resizeTerminal(terminalId: String, cols: Int, rows: Int) {
        // Resizing is best effort; failures are ignored.
        runCatching {
            call("terminal.resize", buildJsonObject {
                put("terminal_id", terminalId)
                put("cols", cols)
                put("rows", rows)
            })
        }
    }

    fun retryLater() {
        // Index by attempt count, capped at the last entry: attempts 0 waits 2 s, 5 waits 60 s,
        // and 9 also waits 60 s.
        val seconds = BACKOFF.getOrElse(attempts) { BACKOFF.last() }
        attempts++
        retry?.cancel()
        // Replaces any pending retry so only one delayed reconnect is queued. Seconds become
        // milliseconds: 15 gives 15000.
        retry = scope.launch { delay(seconds * 1000); connect(false) }
    }

    suspend fun removeProviderKey(stored: String) {
        val keys = keyList().keys
        // Deletes by both name and the fingerprints of every key sharing that name.
        val fingerprints = keys.filter { it.name == stored }.map { it.fingerprint }
        call("credentials.delete", buildJsonObject { put("names", JsonArray(listOf(JsonPrimitive(stored)))); put("fingerprints", JsonArray(fingerprints.map(::JsonPrimitive))) })
        // Clear the stored choice unless it points at a plan.
        if (server?.storedKeyChoices?.get(stored)?.startsWith("plan:") == false)
            preferKey(stored, null)
        refresh()
    }

    suspend fun removeKey(fingerprint: String, stored: String) {
        call("credentials.delete", buildJsonObject { put("fingerprints", JsonArray(listOf(JsonPrimitive(fingerprint)))) })
        // Clears only once no key with this name remains. A missing server or missing choice
        // compares null to false, so nothing is cleared.
        if (keyList().keys.none { it.name == stored } && server?.storedKeyChoices?.get(stored)?.startsWith("plan:") == false)
            preferKey(stored, null)
        refresh()
    }

    suspend fun sendKeys(keys: List<ApiKey>) {
        if (keys.isEmpty()) return
        val values = buildJsonObject {
            // Builds every value before sending, so one missing value aborts with nothing sent.
            for (key in keys) put(key.envName, app.apiKeys.value(key.fingerprint)
                ?: error("${key.label}'s value isn't on this phone."))
        }
        call("credentials.set", buildJsonObject { put("values", values); put("default", true) })
        for (key in keys) preferServersKey(key.envName)
        refresh()
    }

    suspend fun session(force: Boolean): SshSession? {
        // Waits for the connect attempt. The result is still null if it failed.
        connect(force).join()
        return ssh
    }


    fun setTerminals(result: JsonElement?) {
        // Every running terminal reported
        _terminals.value = ((result as? JsonArray)
            ?.filterIsInstance<JsonObject>()
            ?.filter { it["sign_in"].text == null } // App sign-ins aren't rows
            ?: emptyList())
        // Terminal tabs of this server whose terminal has ended or is no
        // longer reported are closed on this same pass.
        val openings = app.openings
        // Terminals reported with status "ended" count as gone, the same as terminals missing from
        // the report.
        val alive = _terminals.value
            .filter { it["status"].text != "ended" }
            .mapNotNull { it["id"].text }
            .toSet()
        // The trailing slash keeps one server's prefix from matching another server whose ID
        // merely starts with the same text.
        val key = serverID + "/"
        val open = openings.state.value.chats
            .filterKeys { it.startsWith(key) }
            .flatMap { (_, v) -> v.tabs.filter { it.startsWith("terminal-") } + v.commands.values.map { "terminal-$it" } }
        val mine = open.filter { it.removePrefix("terminal-") !in alive }.toSet()
        for (id in mine) openings.forget(id, true)
    }


    /* ─── connection state ────────────────────────────────────────────── */
    suspend fun <T> settingUp(onboarding: suspend (SshSession) -> T): T {
        // With no session, onboarding never runs.
        val session = session(false) ?: throw CoreException.Disconnected()
        return loss.during { onboarding(session) }
    }

    fun startOver() {
        attempts = 0
        val state = _status.value.state
        if (state.ordinal == 2 || state.ordinal == 3) {
            // Still connected: make sure an alive check is running.
            if (aliveCheck?.takeIf { it.isActive } == null) {
                aliveCheck = scope.launch { checkAlive() }
            }
        } else {
            val status = _status.value
            if (status.state == ConnectionState.FAILED && status.reconnecting) {
                connect(false)
            }
        }
    }

    suspend fun started() {
        registerDevice()
        refresh()
        scope.launch { refreshUpdate() }
        for (model in models.values) {
            // Each model resumes in its own coroutine, and the SupervisorJob keeps one failure
            // from cancelling the rest; each starts holding live events at once, as a new one does.
            scope.launch(start = CoroutineStart.UNDISPATCHED) { model.attach() }
        }
        // Cleared so an answer from an earlier connection is not used before checkOpenings replies
        // again.
        openingsSupported = null
        scope.launch { checkOpenings() }
    }

    suspend fun terminalInput(terminalId: String, bytes: ByteArray) {
        call("terminal.input", buildJsonObject {
            put("terminal_id", terminalId)
            // NO_WRAP keeps line breaks out of the encoded string.
            put("data", Base64.encodeToString(bytes, Base64.NO_WRAP))
        })
    }

    /* ─── settings — the app sets, the daemon listens ─────────────────── */

    /** Change AI assistance. */
    suspend fun setAI(on: Boolean) {
        val result = call("ai.set", buildJsonObject { put("enabled", JsonPrimitive(on)) })
        // Any reply other than "off", including a missing value, leaves AI shown as enabled.
        _settings.update { it.copy(ai = result["enabled"].text != "off") }
        // Write the server row, where aiAllowed lives.
        val current = server
        // The server row stores the requested value, not the daemon's reply.
        if (current != null) app.update(current.copy(storedAI = on))
    }

    /** Turn sandboxing on or off. */
    suspend fun setSandbox(on: Boolean) {
        val result = call("sandbox.set", buildJsonObject { put("enabled", JsonPrimitive(on)) })
        _settings.update {
            it.copy(
                sandboxed = result["enabled"].text == "on",
                sandboxOff = !on,
            )
        }
    }

    /** Hide or show the SSH pane. */
    suspend fun setSshHidden(hidden: Boolean) {
        val result = call("ssh.set", buildJsonObject { put("hidden", JsonPrimitive(hidden)) })
        _settings.update { it.copy(sshHidden = result["hidden"].text == "on") }
    }

    /** Change auto-update. */
    @Throws(CoreException.Daemon::class)
    suspend fun setAutoUpdate(auto: Boolean) {
        _update.value = updateCall("update.set", buildJsonObject { put("auto", JsonPrimitive(auto)) })
    }

    /** Make the default of a type. */
    suspend fun setDefaultKey(label: String, kind: String) {
        call("credentials.set", buildJsonObject {
            put("values", buildJsonObject { put(label, kind) })
            put("default", JsonPrimitive(true))
        })
        refresh()
    }

    /** The daemon's openings, of every chat. */
    suspend fun openingsList(): JsonObject = call("openings.list")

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
        val session = session(false) ?: throw CoreException.Disconnected()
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
                DaemonUpdateRow.State.Known(Seams.parse(result))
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
        val session = session(false) ?: throw CoreException.Disconnected()
        val change = session.removeAuthorizedKey(publicKey, force)
        // Access is recorded only if the server is still stored. The key change is returned either
        // way.
        app.store.server(serverID)?.let { recordAccess(session, it) }
        change
    }

    /**
     * Pins the host key the server shows now, once the user has checked that its fingerprint is
     * [fingerprint]; the saved server changes, so the connection is made again with it.
     */
    suspend fun trustHostKey(fingerprint: String) {
        val server = app.store.server(serverID) ?: throw CoreException.Disconnected()
        val identity = uniffi.hewy_core.fetchHostKey(server.host, server.port.toUShort(), app.relaySession(server.viaID, server.id))
        check(identity.fingerprint == fingerprint) { "${server.displayName} shows another identity now: check it again." }
        app.update(server.copy(hostKey = identity.line, hostKeyFingerprint = identity.fingerprint))
    }
}
