package ai.brametra.android.model

import kotlin.coroutines.cancellation.CancellationException
import uniffi.hewy_core.SshSession

/** Watches one SSH session of a connection: when it closes while it is still the connection's
 *  session (a newer login closes the gate on it), the connection is reported lost. */
class GatedWatch(private val connection: ServerConnection, private val session: SshSession) {
    suspend fun run() {
        // A session that can't be waited on counts as closed.
        runCatching { session.waitClosed() }.onFailure { if (it is CancellationException) throw it }
        if (connection.ssh === session) connection.lost("${connection.serverName} closed the connection.")
    }
}

/** The port forwards of one SSH session of [connection]: a forward dies with its session, so each
 *  new session brings up again the saved forwards of [server] that start automatically. */
class PortForward(private val connection: ServerConnection, private val session: SshSession, private val server: Server) {
    suspend fun run() {
        val forwards = connection.app.forwards
        for (forward in forwards.saved.value) {
            // A newer login has taken over: its own runner starts them.
            if (connection.ssh !== session) return
            if (forward.serverId == server.id && forward.startAutomatically) forwards.startAndWait(forward)
        }
    }
}
