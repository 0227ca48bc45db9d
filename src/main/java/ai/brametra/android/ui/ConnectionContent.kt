/*
 * Lays out the chat-connection form and a schedule save button, both writing into caller-owned
 * MutableState holders so the values outlive recomposition and can be read when confirming.
 * ConnectionContent shows either the existing connection's heading or a dropdown of candidate
 * chats. Below that it shows send and content checkboxes and a row of duration buttons, then any
 * error text. ScheduleSaveButton checks the schedule fields before enabling itself and passes all
 * of its state to saveSchedule, which does the saving.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.ChatConnection
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.regex.Pattern
import kotlin.Pair
import kotlinx.serialization.json.JsonObject

@Composable
private fun ConnectionContent(
    existing: ChatConnection?,
    model: AppModel,
    here: MutableState<List<SessionInfo>>,
    expanded: MutableState<Boolean>,
    chosen: MutableState<Pair<String, SessionInfo>?>,
    candidates: ArrayList<Pair<String, SessionInfo>>,
    thisSends: MutableState<Boolean>,
    otherSends: MutableState<Boolean>,
    allowImages: MutableState<Boolean>,
    allowFiles: MutableState<Boolean>,
    showFirst: MutableState<Boolean>,
    duration: MutableState<String>,
    error: MutableState<String?>
) {
    // Remembered so the scroll position survives recomposition; the column scrolls when the
    // options exceed the dialog height.
    val scroll = rememberScrollState()
    Column(
        modifier = Modifier.verticalScroll(scroll),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The other end: the existing connection's heading, or a picker.
        if (existing != null) {
            // Tapping the heading opens the chat it names through model.openChat.
            ConnectionHeading(existing, here.value, { model.openChat(it) })
        } else {
            // The Box anchors the DropdownMenu to the button, so the menu opens below it at full
            // width.
            Box(contentAlignment = Alignment.TopStart) {
                OutlinedButton(
                    onClick = { expanded.value = true },
                    modifier = (Modifier.fillMaxWidth()),
                    content = { Text(chosen.value?.let { "“${it.second.title ?: "New chat"}”" } ?: "Another of your chats") }
                )
                // With no candidates, a single no-op item explains why nothing can be picked. Each
                // candidate shows its title (or "New chat") and its server id. Picking one stores
                // the pair and closes the menu.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    content = {
                        if (candidates.isEmpty())
                            DropdownMenuItem(text = { Text("No other chats") }, onClick = {})
                        for (s in candidates)
                            DropdownMenuItem(text = { Text("${s.second.title ?: "New chat"} (${s.first})") }, onClick = { chosen.value = s; expanded.value = false })
                    }
                )
            }
        }

        // What each side may send; an edit names both chats.
        val thisEnd = existing?.let { "“${it.a.title}” may send" } ?: "This chat may send"
        // With an existing connection, the labels use end a and end b titles, matching how
        // thisSends and otherSends become aSends and bSends.
        Check(thisEnd, thisSends.value) { thisSends.value = it }
        val otherEnd = existing?.let { "“${it.b.title}” may send" } ?: "The other may send"
        Check(otherEnd, otherSends.value) { otherSends.value = it }
        Check("Images", allowImages.value) { allowImages.value = it }
        Check("Files", allowFiles.value) { allowFiles.value = it }
        Check("Show me each message first", showFirst.value) { showFirst.value = it }

        // How long the connection lasts; an edit can keep its current expiry.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            // "keep" is offered only when the existing connection has an expiry; for a new or
            // unlimited connection it would mean no expiry anyway.
            val choices = buildList {
                if (existing?.expiresAt != null) add("keep" to "As it is")
                add("forever" to "Until removed")
                add("hour" to "1 hour")
                add("day" to "A day")
            }
            for ((value, label) in choices) {
                // The current choice is drawn as a filled Button with a no-op click. The others
                // are outlined and select themselves. If duration holds a value not in the list,
                // no button appears selected.
                if (duration.value == value)
                    Button(onClick = {}, content = { Text(label) })
                else
                    OutlinedButton(onClick = { duration.value = value }, content = { Text(label) })
            }
        }

        // Shown in the theme's error colour and written by the confirm button's failure path.
        error.value?.let { Text(it, color = (MaterialTheme.colorScheme.error)) }
    }
}

@Composable
private fun ScheduleSaveButton(
    server: ServerConnection,
    name: MutableState<String>,
    prompt: MutableState<String>,
    repeat: MutableState<Repeat>,
    saving: MutableState<Boolean>,
    read: MutableState<Boolean>,
    edit: MutableState<Boolean>,
    execute: MutableState<Boolean>,
    directory: MutableState<String>,
    error: MutableState<String?>,
    scope: kotlinx.coroutines.CoroutineScope,
    onSaved: () -> Unit,
    schedule: JsonObject?
) {
    // Hourly repeats ignore the time. Other kinds need the whole time string to be one or two
    // digits, a colon, then two digits: "9:30" and "09:30" pass, but "930" and "9:3" fail.
    val clockValid = repeat.value.kind == "hourly" ||
        Pattern.compile("\\d{1,2}:\\d{2}").matcher(repeat.value.time).matches()
    // Checking saving.value keeps the button disabled while a save is in flight, so repeated taps
    // do not start a second save.
    val canSave = name.value.isNotBlank() && prompt.value.isNotBlank() && clockValid && !saving.value
    TextButton(
        content = { Text("Schedule") },
        enabled = canSave,
        onClick = {
            saveSchedule(
                server, saving, name, prompt, repeat,
                read, edit, execute, directory, error,
                onSaved, scope, schedule
            )
        }
    )
}
