package ai.brametra.android.model

import ai.brametra.android.daemon.DaemonJson
import ai.brametra.android.ui.GatedWatch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject
import uniffi.hewy_core.AuthorizedKey
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.DaemonSession
import uniffi.hewy_core.SshSession

class ServerConnection(val serverID: String, val app: AppModel, val scope: CoroutineScope) {

    /** Time of the last successful login, in epoch milliseconds. */
    var connectedAt: Long = 0L
    /** Bumped on every successful login; daemon listeners carry the value they were opened with. */
    var generation: Int = 0
    /** The remote user's home directory, when known. */
    var home: String? = null

    val _status = MutableStateFlow(ConnectionStatus())
    val status: StateFlow<ConnectionStatus> = _status
    val _settings = MutableStateFlow<ServerSettings?>(null)
    val settings: StateFlow<ServerSettings?> = _settings

    /** The open SSH session, once logged in. */
    var ssh: SshSession? = null
    /** The open daemon session. */
    var daemon: DaemonSession? = null
    /** Auto-login retry rule; reset after a successful login. */
    val retryRule = LoginRetry()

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

    suspend fun attempt(creds: List<String>, authCode: String) {
        // An unknown server ID returns without touching the status.
        val server = app.store.server(serverID) ?: return
        // a fresh attempt starts clean
        _status.update { it.copy(messages = null) }
        try {
            val relay = app.relaySession(server.viaID, server.id)
            val (session, needsEnroll) = logIn(server, relay, creds, authCode)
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
                _status.value = ConnectionStatus(state = ConnectionState.NO_DAEMON, needsEnroll = needsEnroll)
                return
            }
            // The listener gets the generation that was just bumped, so events from listeners of
            // earlier logins can be told apart.
            val daemonSession = session.openDaemonWith(app.clientName, listOf("browser"), Listener(this, generation))
            daemon = daemonSession
            val hello = org.json.JSONObject(daemonSession.helloJson())
            val sandbox = hello.optJSONObject("host")?.optJSONObject("agent_sandbox")
            // AI counts as enabled unless hello explicitly says otherwise.
            val aiEnabled = hello.optJSONObject("ai")?.optBoolean("enabled", true) ?: true
            _settings.value = ServerSettings(
                aiEnabled = aiEnabled,
                relayEnabled = sandbox?.optBoolean("enabled", false) ?: false,
                forceOff = sandbox?.optBoolean("off", false) ?: false,
                forceOffReason = sandbox?.optString("reason")?.takeIf { r -> r.isNotEmpty() },
                hideFromNativeClient = hello.optJSONObject("ssh")?.optBoolean("hidden", false) ?: false,
                hostOs = hello.optJSONObject("host")?.optString("os")?.takeIf { o -> o.isNotEmpty() },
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
                needsEnroll = needsEnroll,
                // the daemon's own version, falling back to the probed one
                daemonVersion = hello.optJSONObject("daemon")?.optString("version")
                    ?.takeIf { v -> v.isNotEmpty() } ?: version,
                hostName = hello.optJSONObject("host")?.optString("hostname")
                    ?.takeIf { h -> h.isNotEmpty() },
                relaySandbox = sandbox?.optBoolean("enabled", false),
                nonPosix = hello.optJSONObject("host")?.optString("os")
                    .let { o -> o != "macos" && o != "windows" },
                hasDesktopSession = hello.optJSONObject("host")?.optBoolean("desktop_session", false) ?: false,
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
}
