/*
 * Adapts a daemon-hosted terminal to TerminalLink. Keystrokes go into the ordered input queue
 * without waiting, and each resize launches its own request to the server connection.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DaemonTerminalLinkSession(
    private val typed: OrderedInput,
    private val scope: CoroutineScope,
    private val connection: ServerConnection,
    private val id: String,
) : TerminalLink {
    override fun input(data: ByteArray) {
        typed.queue.trySend(data)
    }

    override fun resize(columns: Int, rows: Int) {
        scope.launch { connection.resizeTerminal(id, columns, rows) }
    }
}
