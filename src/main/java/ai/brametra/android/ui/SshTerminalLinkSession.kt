/*
 * Adapts an open SshTerminal to TerminalLink. Keystrokes are queued on the ordered input without
 * waiting, and each resize launches a call that passes columns and rows as unsigned values.
 */
package ai.brametra.android.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import uniffi.hewy_core.SshTerminal

internal class SshTerminalLinkSession(
    private val typed: OrderedInput,
    private val scope: CoroutineScope,
    private val opened: SshTerminal,
) : TerminalLink {
    override fun input(data: ByteArray) {
        typed.queue.trySend(data)
    }

    override fun resize(columns: Int, rows: Int) {
        scope.launch { opened.resize(columns.toUInt(), rows.toUInt()) }
    }
}
