package ai.brametra.android.model

import android.os.SystemClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.AuthorizedKeyChange
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.SshSession
import uniffi.hewy_core.UnreachableKind

class ServerConnection internal constructor(
    val serverID: String,
    val app: AppModel,
    val _status: MutableStateFlow<ConnectionStatus>,
    val status: StateFlow<ConnectionStatus>,
) {
    /** Timing for automatic retries after a refused or early-closed login. */
    val retryRule = LoginRetry()

    /** When the current connect attempt started, on the monotonic clock. */
    var attemptStarted = 0L

    /** Set when the server refused the login and the user has to act before it is tried again. */
    @Volatile
    var needsYou = false

    var ssh: SshSession? = null

    /** Connects through the given relays, giving up after 30 seconds. */
    suspend fun establish(
        relays: List<Relay>,
        probeClient: String?,
    ) {
        attemptStarted = SystemClock.elapsedRealtime()
        val finished =
            withTimeoutOrNull(30_000L) {
                val denied = race(relays, probeClient)
                if (denied.isNotEmpty()) {
                    throw LoginRefused(denied)
                }
            }

        // The block returns Unit when it finishes, so null here means only the 30-second timeout.
        // A LoginRefused or relay error thrown inside escapes establish instead.
        if (finished != null) {
            return
        }

        // The race was cancelled partway, so sessions are closed before the timeout is reported.
        closeSessions()

        failed(AttemptTimedOut(getServerName() + " didn't finish connecting in 30 seconds"))
    }

    // Tries each relay in order until one yields an ssh session. Refusals are collected and
    // returned; if nothing connected and nothing refused, the first error is rethrown.
    private suspend fun race(
        relays: List<Relay>,
        probeClient: String?,
    ): LinkedHashMap<Relay, NodeId?> {
        val errors = LinkedHashMap<Relay, CoreException>()
        val denied = LinkedHashMap<Relay, NodeId?>()

        for (relay in relays) {
            // An ssh left over from an earlier connection makes this a reconnect in the status.
            val reconnecting = ssh != null
            _status.value =
                ConnectionStatus(
                    if (reconnecting) ConnectionState.RECONNECTING else ConnectionState.CONNECTING,
                    null,
                )

            try {
                // A relay with no session is skipped without being recorded as an error.
                val session = app.relaySession(relay, serverID) ?: continue
                ssh = session.connectSsh(serverID, probeClient)
                _status.value = ConnectionStatus(ConnectionState.ONLINE, null)
                // An empty map tells establish that the login succeeded.
                return LinkedHashMap()
            } catch (error: CoreException) {
                if (error is CoreException.AccountDenied) {
                    denied[relay] = error.node
                } else {
                    errors[relay] = error
                }
            }
        }

        // Refusals are reported ahead of other errors, because they need the user to act.
        if (denied.isNotEmpty()) {
            return denied
        }

        // With no relays, or only relays that gave no session, errors is empty and first() throws
        // NoSuchElementException.
        throw errors.values.first()
    }

    /** Shows why the last attempt failed, and schedules a retry when the failure is transient. */
    fun failed(e: Throwable) {
        val state = ConnectionState.FAILED
        val name = getServerName()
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
                _status.value = ConnectionStatus(state, lead(), null, accountsRefused = e.tried)

            authFailed ->
                _status.value = ConnectionStatus(state, lead(), null)

            offline ->
                _status.value = ConnectionStatus(state, PlainError.message(name, e))

            // A changed host key is not something to retry into.
            e is CoreException.HostKeyMismatch ->
                _status.value = ConnectionStatus(state, PlainError.message(name, e), canRetry = false)

            // Relay problems and timeouts already carry a readable message; everything else goes
            // through PlainError. Both are retried later.
            else -> {
                _status.value =
                    ConnectionStatus(
                        state,
                        if (e !is RelayProblem && e !is AttemptTimedOut) PlainError.message(name, e) else e.message,
                        retryAt = null,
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

    fun getServer(): Server? = app.store.server(serverID)

    /** The server's display name, or a generic stand-in. */
    fun getServerName(): String = app.store.server(serverID)?.displayName ?: "The server"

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
                release(session)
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
        _status.update { it.copy(install = null) }

        app.store.server(serverID)?.let {
            recordAccess(session, it)
        }

        return change
    }

    suspend fun installedByHewy(): Boolean =
        (session(false) ?: throw CoreException.Disconnected()).installedByHewy()
}
