/*
 * Draws the status block for one forward, choosing exactly one detail line under the route. A
 * running status wins, then a problem recorded for this forward's id, and then the adapter's
 * lastError. Problems and taken ports come in as State maps keyed by forward id and are read
 * during composition, so a change to either map redraws the block. The port-taken actions appear
 * only when both maps hold an entry for this forward and it is not running. Those actions call
 * back into app.forwards.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Forwards
import ai.brametra.android.model.useNextPort
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Server
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.hewy_core.ForwardStatus

/**
 * The status block under a forward row: the route it carries, the port and
 * open connections while it runs, and otherwise the recorded problem with the
 * port-taken actions, or the adapter's last error.
 */
internal class ForwardStatusContent(
    private val forward: SavedForward,
    private val server: Server?,
    private val status: ForwardStatus?,
    private val problems: State<Map<String, String>>,
    private val taken: State<Map<String, Int>>,
    private val app: AppModel,
) {
    @Composable
    fun Content() {
        Column {
            Text(
                forward.route(server?.displayName ?: "the server"),
                style = MaterialTheme.typography.bodySmall,
            )
            // The problem is looked up even while the forward runs, but it is shown only when it
            // is not running.
            val problem = problems.value[forward.id]

            // A null status compares unequal to true, so a forward with no status is treated as
            // not running.
            if (status?.running == true) {
                // openConnections is unsigned, so it is compared with 1u, and only exactly one
                // gives the singular; for example, port 8080 with 2 connections reads "Open on
                // port 8080 · 2 connections now".
                Text(
                    "Open on port ${status.port} · ${status.openConnections} ${
                        if (status.openConnections == 1u) "connection" else "connections"
                    } now",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary,
                )
            } else if (problem != null) {
                Column {
                    Text(
                        problem,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.error,
                    )
                    // Without an entry in taken for this id, only the problem text appears and no
                    // actions are offered.
                    taken.value[forward.id]?.let { localPort ->
                        // Looks up the next free port off the main thread.
                        val suggested by produceState<Int?>(null, localPort) {
                            // The state starts at null and reruns when localPort changes, so
                            // suggestedPort stays null until the lookup returns.
                            value = withContext(Dispatchers.IO) {
                                Forwards.nextFreePort(forward, localPort)
                            }
                        }
                        // The callbacks are remembered against app and forward, so they stay the
                        // same instances across recompositions until one of those changes.
                        PortTakenActions(
                            suggestedPort = suggested,
                            onUsePort = remember(app, forward) {
                                { app.forwards.useNextPort(forward.id) }
                            },
                            onStart = remember(app, forward) {
                                { app.forwards.start(forward) }
                            },
                        )
                    }
                }
            } else {
                // Otherwise show the adapter's last error, if there is one.
                status?.lastError?.let {
                    // If lastError is null, nothing appears under the route line.
                    Text(
                        it,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        }
    }
}
