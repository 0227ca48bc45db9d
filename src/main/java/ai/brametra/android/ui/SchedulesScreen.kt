/*
 * Shows a server's schedules in a list and changes them through dialogs that call the server
 * connection. SchedulesScreen collects the connection's schedules, refreshes them once per
 * connection, and keeps four states (creating, editing, deleting, problem) that decide which
 * dialog opens and what error text shows above the list. ScheduleEditor seeds its fields once from
 * the schedule being edited, or from defaults for a new one, and passes them all to
 * ScheduleEditorSave, which Save runs. Both creating and editing are cleared when the editor
 * closes, so one dialog serves new and edited schedules. runScheduleNow sends "schedules.run" with
 * the schedule's id and returns the server's reply.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.text
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** What a schedule-style row shows: a schedule, or a terminal. */
enum class SubjectKind { Schedule, Terminal }

/** Run a schedule now; its run starts a chat, named afterwards as its last run. */
suspend fun ServerConnection.runScheduleNow(id: String): JsonObject =
    call("schedules.run", buildJsonObject { put("schedule_id", id) })

/** A server's schedules: each with its switch and menu (run now, edit, last run, delete), and + for a new one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SchedulesScreen(model: AppModel, id: String, onBack: () -> Unit, onOpenChat: (String) -> Unit) {
    // The connection is looked up by the server id; the list follows its schedules flow only while
    // the screen's lifecycle is active.
    val connection = model.connection(id)
    val schedules by connection.schedules.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val editing = remember { mutableStateOf<JsonObject?>(null) }
    val creating = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf<JsonObject?>(null) }
    val problem = remember { mutableStateOf<String?>(null) }
    // The refresh runs again only when a different connection object arrives; a failure becomes
    // the screen's problem text rather than crashing the screen.
    LaunchedEffect(connection) {
        try {
            connection.refresh()
        } catch (e: Exception) {
            // Cancellation is rethrown so that leaving the screen stops the refresh instead of
            // showing "cancelled" as a problem.
            if (e is CancellationException) throw e
            problem.value = PlainError.message(null, e)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = composableContent(`ComposableSingletons$PaywallKt$$ExternalSyntheticLambda3`(26)),
                navigationIcon = { IconButton(onClick = onBack, content = composableContent(`ComposableSingletons$PaywallKt$$ExternalSyntheticLambda3`(27))) },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { creating.value = true }) { Icon(Icons.Outlined.Add, "New schedule") }
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The problem stays shown until something clears it; a successful delete below does.
            problem.value?.let { Text(it, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
            if (schedules.isEmpty()) {
                EmptyState(Icons.Outlined.Schedule, "No schedules", "Tap + to run a prompt on a timer")
            } else {
                LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp)) {
                    // Each row's key is its schedule id, or "" when the id is missing; lazy list
                    // keys must be unique, so each schedule needs its own id.
                    items(schedules, key = { it["id"].text.orEmpty() }) { schedule ->
                        val scheduleId = schedule["id"].text.orEmpty()
                        // Any value other than the text "false" counts as enabled, including a
                        // missing field.
                        val enabled = schedule["enabled"].text != "false"
                        // The row's menu state is remembered per schedule id, so it starts closed
                        // for a row whose id changes.
                        val menu = remember(scheduleId) { mutableStateOf(false) }
                        ListItem(
                            headlineContent = { ScheduleTextLambda(SubjectKind.Schedule, schedule)() },
                            supportingContent = { ScheduleRowTexts(schedule, enabled, 0)() },
                            trailingContent = { ScheduleRowContent(enabled, scope, connection, scheduleId, problem, menu, onOpenChat, schedule, editing, deleting)() },
                        )
                    }
                }
            }
        }
    }

    // A non-null editing value opens the editor on that schedule; creating with editing null opens
    // it empty. onDone resets both, and the editor then leaves the composition.
    if (creating.value || editing.value != null) {
        ScheduleEditor(connection, editing.value) { creating.value = false; editing.value = null }
    }
    // Delete clears deleting before the call starts, so the dialog closes at once; the call's
    // outcome shows only through problem.
    deleting.value?.let { schedule ->
        AlertDialog(
            onDismissRequest = { deleting.value = null },
            title = { Text("Delete ${schedule["name"].text ?: "this schedule"}?") },
            confirmButton = {
                Button(onClick = {
                    deleting.value = null
                    scope.launch {
                        try {
                            // A schedule without an id is sent as "".
                            connection.deleteSchedule(schedule["id"].text.orEmpty())
                            problem.value = null
                        } catch (e: Exception) {
                            if (e is CancellationException) throw e
                            problem.value = PlainError.message(null, e)
                        }
                    }
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { deleting.value = null }) { Text("Cancel") } },
        )
    }
}

/** The new or edit schedule dialog; [existing] is null for a new one. */
@Composable
fun ScheduleEditor(connection: ServerConnection, existing: JsonObject?, onDone: () -> Unit) {
    val scope = rememberCoroutineScope()
    // every is null when the field is missing or is not an object; the repeat then defaults to
    // daily at 09:00 on monday.
    val every = existing?.get("every") as? JsonObject
    // These remember calls have no keys, so the fields keep their first values while the dialog
    // stays open; it starts fresh each time it is shown again.
    val name = remember { mutableStateOf(existing?.get("name").text.orEmpty()) }
    val prompt = remember { mutableStateOf(existing?.get("prompt").text.orEmpty()) }
    val repeat = remember {
        mutableStateOf(Repeat(every?.get("kind").text ?: "daily", every?.get("time").text ?: "09:00", every?.get("weekday").text ?: "monday"))
    }
    val permissions = remember { mutableStateOf(existing?.get("permissions").text ?: "ask") }
    // A new schedule defaults to the connection's first agent, or "" when the connection lists
    // none.
    val agent = remember { mutableStateOf(existing?.get("agent").text ?: connection.agents.value.firstOrNull()?.id.orEmpty()) }
    val folder = remember { mutableStateOf(existing?.get("cwd").text.orEmpty()) }
    val options = remember { mutableStateOf(emptyList<ConfigOption>()) }
    val saving = remember { mutableStateOf(false) }
    val problem = remember { mutableStateOf<String?>(null) }
    // Save is enabled only for a non-blank name and prompt while no save is running, and a time of
    // one or two digits, a colon and two digits, such as "9:00" or "21:30"; an hourly repeat skips
    // the time check.
    val valid = name.value.isNotBlank() && prompt.value.isNotBlank() &&
        (repeat.value.kind == "hourly" || Regex("\\d{1,2}:\\d{2}").matches(repeat.value.time)) && !saving.value
    AlertDialog(
        onDismissRequest = onDone,
        title = { Text(if (existing == null) "New Schedule" else "Edit Schedule") },
        confirmButton = {
            TextButton(
                onClick = ScheduleEditorSave(scope, saving, existing, connection, onDone, name, prompt, repeat, permissions, agent, folder, options, problem),
                enabled = valid,
            ) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDone) { Text("Cancel") } },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ScheduleField(name, "Name")
                // The prompt, when it repeats (a week's day too) and the problem: the repeat dialog's body.
                @Suppress("UNCHECKED_CAST")
                KeyActionsExternalSyntheticLambda11(prompt as MutableState<Any?>, repeat as MutableState<Any?>, problem as MutableState<Any?>, 1)()
                // The folder field shows for a new schedule, or for an existing one that has an
                // "agent" key.
                if (existing == null || existing["agent"] != null) ScheduleField(folder, "Folder")
            }
        },
    )
}

/**
 * A field is single-line unless its label is "Prompt"; the callers here pass Name and Folder, so
 * both fields are single-line.
 */
@Composable
private fun ScheduleField(state: MutableState<String>, label: String) =
    OutlinedTextField(state.value, { state.value = it }, label = { Text(label) }, singleLine = label != "Prompt")
