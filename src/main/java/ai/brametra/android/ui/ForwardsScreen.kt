/*
 * Lists one server's saved port forwards, and lets the user add, edit, delete and switch them on
 * or off, through an editor dialog and a row of actions for a forward whose port is taken.
 * ForwardsScreen reads the saved forwards, their problems and the taken ports from model.forwards
 * as lifecycle-aware state. It reads each running forward's status again once a second, because a
 * tick counter is a key of that forward's status producer. The switch starts or stops a forward in
 * model.forwards, and both add and edit open ForwardEditorContent, whose done callback clears both
 * flags. ForwardEditor keeps each field as remembered state and hands them to SaveForwardAction,
 * which Save runs once the ports parse.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.removeForward
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import uniffi.hewy_core.ForwardStatus

/** The port forwards of one server (route `server/{id}/forwards`): each with its switch, status, edit and delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForwardsScreen(model: AppModel, serverId: String, onBack: () -> Unit) {
    val saved by model.forwards.saved.collectAsStateWithLifecycle()
    // problems and taken stay State objects because they are passed whole to ForwardStatusContent,
    // and problems.value is also a key of every row's status producer.
    val problems = model.forwards.problems.collectAsStateWithLifecycle()
    val taken = model.forwards.portTaken.collectAsStateWithLifecycle()
    val server = model.store.server(serverId)
    // editing holds the forward whose dialog is open, and adding opens the dialog for a new one;
    // the condition near the end checks both.
    var editing by remember { mutableStateOf<SavedForward?>(null) }
    var adding by remember { mutableStateOf(false) }
    // Running forwards report their live status; it is read again every second.
    var tick by remember { mutableIntStateOf(0) }
    // LaunchedEffect(Unit) starts this loop once and cancels it at the delay when the screen
    // leaves composition.
    LaunchedEffect(Unit) { while (true) { delay(1_000); tick++ } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Port Forwards") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = { IconButton(onClick = { adding = true }) { Icon(Icons.Filled.Add, "Add Forward") } },
            )
        },
    ) { inner ->
        LazyColumn(Modifier.padding(inner)) {
            // Only this server's forwards are shown, and keying rows by id keeps each row's
            // remembered status producer with its own forward when the list changes.
            items(saved.filter { it.serverId == serverId }, key = { it.id }) { forward ->
                val status by produceState<ForwardStatus?>(null, forward.id, tick, problems.value) {
                    // A forward missing from running gives null, and so does any failure of
                    // status() through runCatching; null leaves the switch off. For example, a
                    // stopped forward has no entry, so its status is null and checked is false.
                    value = runCatching { model.forwards.running[forward.id]?.open?.status() }.getOrNull()
                }
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // A blank name is shown as "Forward".
                        Text(forward.name.ifBlank { "Forward" }, style = MaterialTheme.typography.titleMedium)
                        ForwardStatusContent(forward, server, status, problems, taken, model).Content()
                        Row {
                            TextButton(onClick = { editing = forward }) { Text("Edit") }
                            TextButton(onClick = { model.removeForward(forward.id) }) {
                                Text("Delete", color = MaterialTheme.colorScheme.error)
                            }
                        }
                    }
                    // The switch is on only when the last status read said running, so after
                    // start() it turns on at the next read: within a second, or sooner if problems
                    // change.
                    Switch(
                        checked = status?.running == true,
                        onCheckedChange = { on -> if (on) model.forwards.start(forward) else model.forwards.stop(forward.id) },
                        modifier = Modifier.testTag("forward-switch-" + forward.id),
                    )
                }
            }
        }
    }

    // One dialog serves both cases: adding with editing null opens an empty editor, and done
    // resets both flags so the dialog leaves.
    if (adding || editing != null) {
        ForwardEditorContent(model, editing, serverId) { adding = false; editing = null }.Content()
    }
}

/** Adds a forward to server [serverId], or edits [forward]: kind, name, ports and target. */
@Composable
fun ForwardEditor(model: AppModel, forward: SavedForward?, serverId: String, onDone: () -> Unit) {
    // remember has no keys, so these fields take their values from forward only when the dialog
    // first composes.
    val kind = remember { mutableStateOf(forward?.kind ?: "local") }
    val name = remember { mutableStateOf(forward?.name ?: "") }
    val bindAll = remember { mutableStateOf(forward?.listenHost == "0.0.0.0") }
    val host = remember { mutableStateOf(forward?.targetHost ?: "localhost") }
    val enabled = remember { mutableStateOf(forward?.startAutomatically ?: false) }
    var listenPort by remember { mutableStateOf(forward?.listenPort?.toString() ?: "") }
    var targetPort by remember { mutableStateOf(forward?.targetPort?.toString() ?: "") }
    // A port counts only if it is digits in 0..65535: "8080" gives 8080, while "70000" and "" give
    // null and keep Save disabled.
    val localPort = listenPort.toIntOrNull()?.takeIf { it in 0..65535 }
    val remotePort = targetPort.toIntOrNull()?.takeIf { it in 0..65535 }
    // A dynamic forward is a proxy: it has no target.
    val ready = localPort != null && (kind.value == "dynamic" || remotePort != null)
    // The action is rebuilt on every recomposition, so it always gets the ports parsed at that
    // moment.
    val save = SaveForwardAction(forward, serverId, model, localPort, remotePort, onDone, kind, name, bindAll, host, enabled)

    AlertDialog(
        onDismissRequest = onDone,
        title = { Text(if (forward == null) "New Forward" else "Edit Forward") },
        text = {
            Column {
                Row {
                    // The kind "dynamic" is labelled Proxy.
                    for ((value, label) in listOf("local" to "Local", "remote" to "Remote", "dynamic" to "Proxy")) {
                        FilterChip(kind.value == value, { kind.value = value }, { Text(label) }, Modifier.padding(end = 8.dp))
                    }
                }
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Name") }, singleLine = true)
                OutlinedTextField(
                    listenPort, { listenPort = it }, label = { Text("Port") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // Hiding the target fields for a proxy keeps host and targetPort in state, so
                // switching back to another kind shows them again.
                if (kind.value != "dynamic") {
                    OutlinedTextField(host.value, { host.value = it }, label = { Text("Target host") }, singleLine = true)
                    OutlinedTextField(
                        targetPort, { targetPort = it }, label = { Text("Target port") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Open to other devices", Modifier.weight(1f))
                    Switch(bindAll.value, { bindAll.value = it })
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Start automatically", Modifier.weight(1f))
                    Switch(enabled.value, { enabled.value = it })
                }
            }
        },
        confirmButton = { TextButton(onClick = save, enabled = ready) { Text("Save") } },
        dismissButton = { TextButton(onClick = onDone) { Text("Cancel") } },
    )
}

/** Under a forward whose port is taken: move it to [suggestedPort] (once found), or try again. */
@Composable
fun PortTakenActions(suggestedPort: Int?, onUsePort: () -> Unit, onStart: () -> Unit) {
    Row {
        if (suggestedPort != null) {
            // The move button appears only after a free port has been found, and it shows that
            // port; Try Again is always there.
            Button(onClick = onUsePort, modifier = Modifier.padding(end = 8.dp), content = composableContent(BadgeContent(suggestedPort, 2)))
        }
        TextButton(onClick = onStart) { Text("Try Again") }
    }
}
