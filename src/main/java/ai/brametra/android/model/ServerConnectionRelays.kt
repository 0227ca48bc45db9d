package ai.brametra.android.model

import android.os.SystemClock
import kotlinx.coroutines.withTimeoutOrNull
import uniffi.hewy_core.CoreException

// From another version of the app: a login raced over several relays. It needs core calls these
// bindings don't have (SshSession.connectSsh, CoreException.AccountDenied, NodeId), so this file
// stays out of the build; nothing here calls it.

/** Connects through the given relays, giving up after 30 seconds. */
internal suspend fun ServerConnection.establish(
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

    failed(AttemptTimedOut(serverName + " didn't finish connecting in 30 seconds"))
}

// Tries each relay in order until one yields an ssh session. Refusals are collected and
// returned; if nothing connected and nothing refused, the first error is rethrown.
private suspend fun ServerConnection.race(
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
            _status.value = ConnectionStatus(ConnectionState.CONNECTED, null)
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
