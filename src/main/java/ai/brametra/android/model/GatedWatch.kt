package ai.brametra.android.model

import uniffi.hewy_core.SshSession

/** Watches one SSH session of a connection: when it closes while it is still the connection's
 *  session (a newer login closes the gate on it), the connection is reported lost. */
class GatedWatch(private val connection: ServerConnection, private val session: SshSession) {
    suspend fun run() {
        // A session that can't be waited on counts as closed.
        runCatching { session.waitClosed() }
        if (connection.ssh === session) connection.lost("${connection.serverName} closed the connection.")
    }
}
