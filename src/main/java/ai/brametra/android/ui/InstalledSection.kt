package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.DaemonUpdateRow
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.DaemonUninstallReport

/**
 * What Hewy installed on the server, on its info screen (`MarkdownLambda33` kind 4 places it after
 * Usage and Access): the daemon's update rows, while the daemon answers.
 */
@Composable
fun AgentOps.InstalledSection(model: AppModel, server: Server) {
    val connection = model.connection(server.id)
    val status by connection.status.collectAsState()
    if (status.state != ConnectionState.CONNECTED) return
    Section("Installed") { QrCodes.DaemonUpdateRows(connection) }
}

/**
 * The daemon's version, a newer one it can take, its automatic updates, Update Now and how its last
 * update ended, as `update.get` reports them (read again as the rows show).
 */
@Composable
fun QrCodes.DaemonUpdateRows(connection: ServerConnection) {
    val status by connection.status.collectAsState()
    val update by connection.update.collectAsState()
    val scope = rememberCoroutineScope()
    val problem = remember { mutableStateOf<Any?>(null) }
    LaunchedEffect(status.state) { loadUpdateIfConnected(connection, status.state == ConnectionState.CONNECTED) }
    val known = (update as? DaemonUpdateRow.State.Known)?.update
    AgentOps.Labeled("Hewy Daemon", known?.version ?: status.daemonVersion ?: "Unknown")
    if (update == DaemonUpdateRow.State.TooOld) Text("This version can't update itself: set it up again to update it.")
    if (known == null) return
    known.available?.let { Text("Version $it is available") }
    SettingRow("Automatic updates", if (known.auto) "It updates itself when a new version is out" else "Off: update it here", known.auto) { on ->
        scope.launch { setAutoUpdate(connection, on) }
    }
    if (known.available != null) {
        Button(onClick = { `AgentsSection$after`(scope, connection, problem) { connection.updateNow() } }) { SetupScreenLambda(20)(this) }
    }
    known.last?.let { last ->
        Text(
            if (last.ok) "Last update: ${last.message ?: "done"}" else "The last update failed: ${last.message ?: last.reason ?: "no reason given"}",
            color = if (last.ok) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error,
        )
    }
    (problem.value as String?)?.let { Text(it, color = MaterialTheme.colorScheme.error) }
}

/**
 * Remove Hewy from This Server…: asks whether the agents stay (detached) and whether the `hewy`
 * command goes too, removes the daemon through `FilesScreenTask` kind 2 (`uninstallDaemon`) and
 * shows its report; the server is then SSH and files only.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun QrCodes.RemoveHewyButton(model: AppModel, server: Server) {
    val connection = model.connection(server.id)
    val status by connection.status.collectAsState()
    val scope = rememberCoroutineScope()
    val keepAgents = remember { mutableStateOf(true) }
    val removeCli = remember { mutableStateOf(false) }
    val report = remember { mutableStateOf<DaemonUninstallReport?>(null) }
    val confirming = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    if (status.state == ConnectionState.CONNECTED) {
        OutlinedButton(onClick = { error.value = null; confirming.value = true }, Modifier.fillMaxWidth()) {
            PaywallComposableLambda(28)(this, currentComposer, 0)
        }
    }
    if (confirming.value) {
        AlertDialog(
            onDismissRequest = { if (!busy.value) confirming.value = false },
            title = { ServerTextContent(server, 10)() },
            text = {
                Column {
                    Text("Its daemon goes; SSH and files keep working, and it can be set up again.")
                    Check("Keep the agents installed", keepAgents.value) { keepAgents.value = it }
                    Check("Remove the hewy command too", removeCli.value) { removeCli.value = it }
                    error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            },
            confirmButton = {
                TextButton(enabled = !busy.value, onClick = {
                    busy.value = true
                    error.value = null
                    scope.launch(block = FilesScreenTask(connection, server, keepAgents, removeCli, report, confirming, error, busy, null) as suspend CoroutineScope.() -> Unit)
                }) { PaywallComposableLambda(29)(this, currentComposer, 0) }
            },
            dismissButton = { TextButton(enabled = !busy.value, onClick = { confirming.value = false }) { Text("Cancel") } },
        )
    }
    report.value?.let { done ->
        AlertDialog(
            onDismissRequest = { report.value = null },
            title = { ServerTextContent(server, 11)() },
            text = { Column { (done.changes + done.notes).forEach { Text(it) } } },
            confirmButton = { TextButton(onClick = { report.value = null }) { Text("Done") } },
        )
    }
}
