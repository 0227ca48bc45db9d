package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Vpn
import kotlinx.coroutines.delay

// Runs one of the background jobs started behind the paywall gate, chosen by [sub].
suspend fun paywallGatedStep(app: AppModel, sub: Byte) {
    // Values 0 to 4 each select a job; any other value cancels a pending add.
    when (sub.toInt()) {
        0 -> app.gate.check()
        1 -> app.updates.check(false)
        2 -> app.appStatus.check()
        3 -> {
            // Waits 30 seconds before pruning connections.
            delay(30_000)
            // Drops connections that no running forward and no active VPN still uses.
            for (connection in app.connections.values.toList().filter { connection ->
                app.forwards.running.values.none { it.forward.serverId == connection.serverID }
                    && !app.vpn.state.value.run { phase != Vpn.Phase.OFF && serverID == connection.serverID }
            }) connection.disconnect()
        }
        4 -> app.sync.signOut()
        else -> app.sync.cancelAdd()
    }
}
