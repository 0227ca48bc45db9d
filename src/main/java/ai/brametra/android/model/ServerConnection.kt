package ai.brametra.android.model

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import uniffi.hewy_core.DaemonListener

/**
 * One server's connection: its SSH session, its status and the daemon
 * listener that feeds it.
 */
class ServerConnection {

    /** A connection attempt that did not finish in time. */
    class AttemptTimedOut(override val message: String) : Exception(message)

    data class KeyList(val names: List<String>, val keys: ArrayList<ServerKey>)

    data class ServerKey(val name: String, val fingerprint: String, val isDefault: Boolean)

    /** Daemon callbacks for the connection generation [made]. */
    inner class Listener(val made: Int) : DaemonListener {
        override fun onDisconnected(reason: String) {
            // Every callback runs on scope and carries this listener's generation.
            scope.launch { disconnected(made, reason) }
        }

        override fun onEvent(event: String) {
            scope.launch { received(made, event) }
        }

        override fun onNotification(title: String, body: String) {
            scope.launch { notified(made, title, body) }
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
            val answered = withTimeoutOrNull(5_000L) { session.isAlive() }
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
        establish()
    }

    private suspend fun connectForgetPhone() {
        forgetThisPhone()
    }

    private suspend fun connectTryMoreKeys() {
        // Only relabels an attempt still connecting after six seconds; a status that has already
        // moved on is left as it is.
        delay(6_000)
        _status.update {
            if (it.state == ConnectionState.CONNECTING) it.copy(label = "Trying more keys…") else it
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
}
