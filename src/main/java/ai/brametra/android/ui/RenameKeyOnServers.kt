package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.Server
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException

/**
 * After a rename, install the renamed key on each host in [servers] that is
 * connected or has no daemon. Hosts where that fails are named in [error];
 * when none fail, [onDone] runs.
 */
internal suspend fun installRenamedKeyOnServers(
    servers: List<Server>,
    model: AppModel,
    key: ManagedKey,
    onDone: () -> Unit,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    val failed = mutableListOf<String>()
    for (server in servers) {
        val connection = model.connection(server.id)
        val state = connection.status.value.state
        // Hosts in other states are neither tried nor counted as failed, so onDone can still run
        // without them.
        if (state != ConnectionState.CONNECTED && state != ConnectionState.NO_DAEMON) continue
        try {
            connection.installKey(key.publicLine)
        } catch (e: CancellationException) {
            // Cancellation ends the loop instead of marking this host as failed.
            throw e
        } catch (e: Exception) {
            failed += server.displayName
        }
    }
    busy.value = false
    if (failed.isEmpty()) onDone() else {
        // For example "Renamed here, but not on alpha, beta."
        error.value = "Renamed here, but not on ${failed.joinToString(", ")}."
    }
}
