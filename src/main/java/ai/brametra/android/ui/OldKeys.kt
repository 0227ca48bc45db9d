/*
 * Shows a dialog that removes one replaced key from the servers the user ticks, and reports each
 * server's outcome beside it. The Remove button collects the ticked servers and runs
 * removeFromServersDialog on each in turn inside a coroutine. That call writes into the shared
 * status and error maps, and Compose redraws the rows as those maps change.
 * removeFromServersDialogFinished reads the same maps to decide when every ticked server says
 * "Removed", which swaps Remove for Done and locks the checkboxes. A server flagged in error by a
 * lock-out refusal is retried with the force flag set on the next run.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.sync.ManagedKey
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import uniffi.hewy_core.CoreException
import java.util.concurrent.CancellationException

/**
 * Dialog for removing an old key from the servers the user picks. Per-server outcomes, including
 * lock-out warnings, are shown inline; running the removal again forces it past the lock-out guard
 * only on the servers that warned.
 */
@Composable
internal fun RemoveFromServersDialog(
    model: AppModel,
    key: ManagedKey,
    servers: List<Server>,
    onFinished: (() -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    // The scope is tied to the dialog's composition, so removals still running are cancelled if
    // the dialog leaves the screen.
    val scope = rememberCoroutineScope()
    // Server pick state, keyed by server id.
    val selected = remember { mutableStateMapOf<String, Any?>().apply { servers.forEach { put(it.id, true) } } }
    // Holds the message shown under each server name; the exact string "Removed" is what
    // finished() checks for, so the success text cannot change on its own.
    var status = remember { mutableStateMapOf<String, Any?>() }
    // Holds true only for servers whose last attempt hit a lock-out refusal; it tints the message
    // with the error colour and makes the next attempt forced.
    var error = remember { mutableStateMapOf<String, Any?>() }
    // True while the removal coroutine runs; it disables every button, the checkboxes and
    // dismissal from outside the dialog.
    var working by remember { mutableStateOf(false) }
    // Set on the first Remove tap and never cleared, so the dismiss button reads Close from then
    // on.
    var started by remember { mutableStateOf(false) }

    // Recomputed from the state maps on each call rather than stored, so it flips as soon as the
    // last ticked server's status becomes "Removed".
    fun finished(): Boolean = removeFromServersDialogFinished(servers, selected, status)

    AlertDialog(
        onDismissRequest = { if (!working) onDismiss() },
        title = { Text("Remove ${key.name} from servers") },
        text = {
            Column {
                Text("This key has been replaced locally. Choose which servers to remove ${key.name} from so those servers no longer trust it.")
                Spacer(Modifier.height(12.dp))
                Column(Modifier.height(220.dp).verticalScroll(rememberScrollState())) {
                    servers.forEach { server ->
                        val checked = selected[server.id] == true
                        val message = status[server.id]
                        // Tapping anywhere on the row toggles the tick, with the same enabled rule
                        // as the checkbox.
                        Row(Modifier.fillMaxWidth().clickable(enabled = !working && !finished()) { selected[server.id] = !checked }, verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(
                                checked = checked,
                                onCheckedChange = { selected[server.id] = it },
                                enabled = !working && !finished(),
                            )
                            Column {
                                Text(server.displayName, fontWeight = FontWeight.SemiBold)
                                // Falls back to host:port until a removal attempt has written a
                                // message for this server.
                                Text(
                                    message?.toString() ?: "${server.host}:${server.port}",
                                    style = MaterialTheme.typography.bodySmall,
                                    color = if (error[server.id] == true) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                }
                if (finished()) {
                    Spacer(Modifier.height(12.dp))
                    val failures = servers.filter { selected[it.id] == true && error[it.id] != null }
                    Text(if (failures.isEmpty()) "Key removed from all selected servers." else "Review high-level outcomes above; retry failed servers or select different servers.")
                }
            }
        },
        confirmButton = {
            if (finished()) {
                // invoke() returns Unit, never null, so onDismiss runs only when no onFinished was
                // given.
                TextButton(onClick = { onFinished?.invoke() ?: onDismiss() }, enabled = !working) { Text("Done") }
            } else {
                TextButton(
                    onClick = {
                        working = true
                        started = true
                        val targets = servers.filter { selected[it.id] == true }
                        scope.launch {
                            // Forced past the guard only for a server that already warned about lock-out.
                            for (server in targets) removeFromServersDialog(model, key, status, error, server, error[server.id] == true)
                            // Runs only after every target has been tried, which re-enables the
                            // buttons.
                            working = false
                        }
                    },
                    enabled = !working,
                ) { Text("Remove") }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !working) { Text(if (started) "Close" else "Cancel") }
        },
    )
}

/** True once every server ticked in [selected] reports "Removed" in [status] (RemoveFromServersDialog). */
internal fun removeFromServersDialogFinished(servers: List<Server>, selected: Map<String, Any?>, status: Map<String, Any?>): Boolean = !servers.any { selected[it.id] == true && status[it.id] != "Removed" }

/**
 * Remove `key` from one server. A lock-out refusal is flagged in [error] and reported in
 * [status]; any other failure is reported in [status] rather than aborting the caller's loop.
 */
internal suspend fun removeFromServersDialog(model: AppModel, key: ManagedKey, status: MutableMap<String, Any?>, error: MutableMap<String, Any?>, server: Server, forceDuplicate: Boolean) {
    try {
        // forceDuplicate is true only on a retry after a lock-out warning for this server.
        model.connection(server.id).removeKey(key.publicLine, forceDuplicate)
        status[server.id] = "Removed"
        // Clearing the flag returns the message colour to normal and stops later runs from forcing
        // this server.
        error.remove(server.id)
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general Exception catch, so leaving the dialog stops
        // the loop instead of showing as a server failure.
        throw e
    } catch (e: CoreException.Lockout) {
        // This catch must stay ahead of the Exception catch, or lock-out refusals would be
        // reported as plain failures and never retried with force.
        error[server.id] = true
        status[server.id] = "This could lock you out of ${server.displayName}."
    } catch (e: Exception) {
        // No error flag is set here, so a retry after this kind of failure is not forced, and any
        // lock-out flag from an earlier run stays as it was.
        status[server.id] = PlainError.message(server.displayName, e)
    }
}
