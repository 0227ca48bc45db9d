/*
 * Compose pieces for several dialogs: picking servers to remove a key from, wrapping a chat
 * transcript, confirming a file action, editing a port forward or a schedule, and saving a
 * snippet. None of them owns its state. Every MutableState and snapshot map, list or set comes
 * from the caller, so edits made here reach the caller and any change to those holders recomposes
 * these views. Buttons only check that state before passing the same holders to retryKeyRemoval,
 * applyFileAction or saveSnippet, which do the work and write results back through them.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.Server
import ai.brametra.android.model.Snippet
import ai.brametra.android.sync.ManagedKey
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshots.SnapshotStateSet
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

// One row per server the key can be removed from, with its status and,
// where a removal can be tried again, a button for that.
@Composable
fun RemoveFromServersList(
    model: AppModel,
    key: ManagedKey,
    busy: MutableState<Boolean>,
    removing: MutableState<Boolean>,
    selected: SnapshotStateMap<String, Boolean>,
    statuses: SnapshotStateMap<String, String>,
    retryable: SnapshotStateMap<String, Boolean>,
    servers: List<Server>,
    onDone: () -> Unit,
    scope: CoroutineScope,
) {
    // Three maps share the key server.id: selected, statuses and retryable. An id missing from a
    // map reads as unselected, with no status and no retry.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        for (server in servers) {
            val id = server.id
            // Tapping the row toggles the selection. `selected[id] != true` treats a missing entry
            // as false, so the first tap sets it to true. While busy is true, the row and the
            // checkbox are both disabled, so the selection cannot change in the middle of a
            // removal.
            Row(
                modifier = Modifier
                    .clickable(enabled = !busy.value) { selected[id] = selected[id] != true }
                    .testTag("remove-from-$id"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(
                    checked = selected[id] == true,
                    onCheckedChange = { selected[id] = it },
                    enabled = !busy.value,
                )
                Column(modifier = Modifier.weight(1f)) {
                    Text(server.displayName)
                    // A status line appears only once a string is stored for this id. Only the
                    // exact text "Removed" is drawn in the muted colour; any other text is drawn
                    // in the error colour.
                    statuses[id]?.let { status ->
                        Text(
                            status,
                            color = if (status == "Removed") {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            } else {
                                MaterialTheme.colorScheme.error
                            },
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // Retry is offered only where retryable holds true for this id. It passes this one
                // server to retryKeyRemoval, together with the full list, all three maps, the
                // removing flag and onDone, so that call can rewrite this row's status and flags.
                if (retryable[id] == true) {
                    TextButton(
                        onClick = {
                            retryKeyRemoval(
                                scope, server, onDone, removing, model, key,
                                statuses, retryable, servers, selected,
                            )
                        },
                    ) {
                        Text("Retry")
                    }
                }
            }
        }
        Text(
            "Removing the key you log in with, or a login's last key, could lock you out. Hewy asks first.",
            modifier = Modifier.padding(top = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // The progress line follows removing, not busy. The caller passes these as two separate
        // flags.
        if (removing.value) {
            Busy("Removing\u2026")
        }
    }
}

/**
 * Unpacks ChatUi and its info into the positional arguments Transcript takes. The order here must
 * follow Transcript's parameter order, or values of the same type would silently swap.
 */
@Composable
fun ChatTranscriptContent(
    actions: ChatActions,
    ui: ChatUi,
    wrens: ChatWrens?,
    find: ChatFind,
    host: FindHost,
    expanded: SnapshotStateSet<String>,
    server: Server,
    look: WrenLook,
    wrenState: WrenState,
    reported: MutableState<Any?>,
) {
    val info = ui.info
    val goal = info.goal
    // goal?.state == "running" is false when there is no goal. An EndWren with the server's
    // palette is built only when wrens is non-null; otherwise null is passed. Whatever Transcript
    // reports through the callback is stored in reported for the caller to read.
    Transcript(
        actions,
        ui.rows,
        ui.pending,
        info.working,
        ui.awaitingHistory,
        Modifier.widthIn(max = READABLE).fillMaxSize(),
        goal?.state == "running",
        info.id,
        ui.earlier,
        ui.loadingEarlier,
        ui.trimmed,
        wrens?.let { EndWren(it.drawing, ServerLook.palette(server), look, wrenState) },
        { reported.value = it },
        find,
        host,
        expanded,
        ui.needsCredential,
    )
}

// Confirms a file action; only deleting needs no name.
@Composable
fun FileActionConfirmButton(
    dialog: MutableState<*>,
    name: MutableState<String>,
    busy: MutableState<*>,
    error: MutableState<*>,
    entries: MutableState<*>,
    status: MutableState<*>,
    action: String,
    scope: CoroutineScope,
    browser: FileBrowser,
    entry: FileEntry,
) {
    // For delete the button is always enabled. Any other action needs a name with non-whitespace
    // text, so a name of three spaces keeps the button disabled.
    TextButton(
        onClick = {
            applyFileAction(busy, dialog, name, error, entries, status, action, scope, browser, entry)
        },
        enabled = action == "delete" || name.value.isNotBlank(),
    ) {
        // The label is the action string with its first character upper-cased, so "delete" shows
        // as "Delete".
        Text(action.replaceFirstChar { it.uppercase() })
    }
}

// Settings for one forward: its kind, ports, target and switches.
@Composable
fun ForwardForm(
    menuOpen: MutableState<Boolean>,
    kinds: List<Pair<String, String>>,
    kind: MutableState<String>,
    listenPort: MutableState<String>,
    name: MutableState<String>,
    serverName: String,
    targetHost: MutableState<String>,
    targetPort: MutableState<String>,
    openToNetwork: MutableState<Boolean>,
    autoStart: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The Box anchors the dropdown to the button, so the menu opens where the button is.
        Box {
            OutlinedButton(
                onClick = { menuOpen.value = true },
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Shows the label paired with the current kind. If kind holds a value that is not
                // in kinds, the raw value is shown instead.
                Text(kinds.firstOrNull { it.first == kind.value }?.second ?: kind.value)
            }
            // Picking an entry stores its value, not its label, in kind and then closes the menu.
            HewyMenu(menuOpen.value, { menuOpen.value = false }) {
                for ((value, label) in kinds) {
                    DropdownMenuItem(
                        text = { Text(label) },
                        onClick = {
                            kind.value = value
                            menuOpen.value = false
                        },
                    )
                }
            }
        }
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            label = { Text("Name") },
            placeholder = { Text("Optional") },
            singleLine = true,
        )
        // For "remote" the listen port is on the server; for any other kind it is on this phone.
        // KeyboardType.Number only changes the keyboard, so the value stays a String and whoever
        // reads listenPort must parse it.
        OutlinedTextField(
            value = listenPort.value,
            onValueChange = { listenPort.value = it },
            label = {
                Text(if (kind.value == "remote") "Port on $serverName" else "Port on this phone")
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )
        // A dynamic forward has no fixed target.
        if (kind.value != "dynamic") {
            // The host label flips the opposite way from the listen port. A remote forward's
            // target is reached from the phone, and any other kind's target is reached from the
            // server.
            OutlinedTextField(
                value = targetHost.value,
                onValueChange = { targetHost.value = it },
                label = {
                    Text(
                        if (kind.value == "remote") "Host, as this phone sees it"
                        else "Host, as $serverName sees it",
                    )
                },
                singleLine = true,
            )
            OutlinedTextField(
                value = targetPort.value,
                onValueChange = { targetPort.value = it },
                label = { Text("Port") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
        }
        // The network switch names the server for remote forwards and the phone otherwise,
        // matching the side where the listening port lives.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = openToNetwork.value,
                onCheckedChange = { openToNetwork.value = it },
            )
            Text(
                if (kind.value == "remote") "Let devices on " + serverName + "'s network in"
                else "Let devices on this phone's network in",
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = autoStart.value,
                onCheckedChange = { autoStart.value = it },
            )
            Text("Start when Hewy starts")
        }
    }
}

// Editor for a schedule. The agent fields are shown for a new schedule
// and for one that runs an agent.
@Composable
fun ScheduleForm(
    job: JsonObject?,
    name: MutableState<String>,
    agents: State<List<AgentInfo>>,
    agent: MutableState<String>,
    configOptions: MutableState<List<ConfigOption>>,
    folder: MutableState<String>,
    prompt: MutableState<String>,
    repeat: MutableState<Repeat>,
    permissions: MutableState<String>,
    error: State<String?>,
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            label = { Text("Name") },
            singleLine = true,
        )
        // A null job means a new schedule. An existing job shows the agent, options and folder
        // fields only when its JSON has an "agent" key; otherwise only name, prompt, timing and
        // permissions can be edited.
        if (job == null || job["agent"] != null) {
            // Only installed agents are offered, as id-to-name pairs, and agent stores the chosen
            // id.
            Picker(
                "Agent",
                agents.value.filter { it.installed }.map { it.id to it.name },
                agent.value,
                { agent.value = it },
            )
            if (configOptions.value.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (option in configOptions.value) {
                        OptionChip(
                            option,
                            option.options.filter {
                                // Drops choices whose value is "default" or "auto", except in the
                                // "model" category, where every choice stays. && binds before ||,
                                // so a model option keeps its "auto" choice too.
                                it.value != "default" && it.value != "auto" || option.category == "model"
                            },
                            onPick = { choice ->
                                configOptions.value = configOptions.value.map {
                                    if (it == option) it.copy(currentValue = choice) else it
                                }
                            },
                        )
                    }
                }
            }
            OutlinedTextField(
                value = folder.value,
                onValueChange = { folder.value = it },
                label = { Text("Folder") },
                singleLine = true,
            )
        }
        OutlinedTextField(
            value = prompt.value,
            onValueChange = { prompt.value = it },
            label = { Text("Prompt") },
            minLines = 3,
        )
        // Changing the kind copies Repeat and keeps its weekday and time, so switching back
        // restores the earlier values.
        Picker("When", Repeat.KINDS, repeat.value.kind, { repeat.value = repeat.value.copy(kind = it) })
        if (repeat.value.kind == "weekly") {
            // The day picker appears only for weekly. The stored value stays unchanged and only
            // its label has the first letter title-cased, using Locale.ROOT so the label does not
            // depend on the device language.
            Picker(
                "Day",
                Repeat.WEEKDAYS.map { day -> day to day.replaceFirstChar { it.titlecase(Locale.ROOT) } },
                repeat.value.weekday,
                { repeat.value = repeat.value.copy(weekday = it) },
            )
        }
        // Time is hidden for hourly. For any other kind it is free text written straight into
        // Repeat.time without checking.
        if (repeat.value.kind != "hourly") {
            OutlinedTextField(
                value = repeat.value.time,
                onValueChange = { repeat.value = repeat.value.copy(time = it) },
                label = { Text("Time") },
                singleLine = true,
            )
        }
        // Stores "ask", "auto" or "full" in permissions; the capitalised words are only labels.
        Picker(
            "Permissions",
            listOf("ask" to "Ask", "auto" to "Auto", "full" to "Full"),
            permissions.value,
            { permissions.value = it },
        )
        Text(
            "A schedule that has to ask waits for you, so Auto suits most.",
            style = MaterialTheme.typography.bodySmall,
        )
        // The error text shows only while the caller's error state is non-null.
        error.value?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
        }
    }
}

// Saves a snippet once it has both a title and a body.
@Composable
fun SnippetSaveButton(
    snippet: Snippet?,
    title: MutableState<String>,
    body: MutableState<String>,
    group: MutableState<*>,
    note: MutableState<*>,
    trigger: MutableState<*>,
    snippets: SnapshotStateList<*>,
    groups: SnapshotStateList<*>,
    onDismiss: () -> Unit,
    onSave: (Snippet) -> Unit,
) {
    // Because isNotBlank is used, a title or body made only of whitespace keeps Save disabled.
    // Group, note and trigger are not checked here; they go to saveSnippet along with snippets,
    // groups and both callbacks.
    TextButton(
        onClick = {
            saveSnippet(snippet, title, body, group, note, trigger, snippets, groups, onDismiss, onSave)
        },
        enabled = title.value.isNotBlank() && body.value.isNotBlank(),
    ) {
        Text("Save")
    }
}
