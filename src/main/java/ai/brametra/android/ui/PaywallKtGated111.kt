/*
 * Holds the shared `AppModel` and runs one suspend action chosen by `classId`. Selectors 1 and 3
 * call `looks.refresh` with `true` and `false`. Selector 4 waits 30 seconds, then disconnects
 * every server connection that neither a running forward nor a non-`OFF` VPN refers to.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Vpn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PaywallKtGated111(
    public val app: AppModel,
    private val classId: Byte
) : suspend (CoroutineScope) -> Unit {
    public override suspend operator fun invoke(scope: CoroutineScope) {
        when (classId.toInt()) {
            0 -> {
                app.gate.check()
            }
            1 -> {
                app.looks.refresh(true)
            }
            2 -> {
                app.appStatus.check()
            }
            3 -> {
                app.looks.refresh(false)
            }
            4 -> {
                // The idle scan starts only after this 30-second wait; if the coroutine is
                // cancelled during the wait, no connection is touched.
                delay(30_000)
                // Collect connections used by neither a running forward nor an active VPN, then drop them.
                val idleSnapshot = ArrayList<ServerConnection>()
                for (connection in app.connections.values) {
                    val forwardsRunning = app.forwards.running.values.any { it.forward.serverId == connection.serverID }
                    // VPN state is read again for each connection, so the check uses the latest
                    // value at that moment.
                    val vpnState = app.vpn.state.value
                    // A connection on server 7 is kept whenever the VPN's phase is not `OFF` and
                    // the VPN's `serverID` is 7.
                    val vpnRunning = vpnState.phase != Vpn.Phase.OFF && vpnState.serverID == connection.serverID
                    if (!forwardsRunning && !vpnRunning) {
                        idleSnapshot.add(connection)
                    }
                }
                // Disconnects start only after the whole scan, so the idle list is fixed before
                // the first `disconnect` runs.
                for (connection in idleSnapshot) {
                    connection.disconnect()
                }
            }
            5 -> {
                app.sync.signOut()
            }
            else -> {
                app.sync.cancelAdd()
            }
        }
    }
}
