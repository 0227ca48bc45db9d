/*
 * Lays out the connect dialog's editable choices in a scrolling column and writes every change
 * straight into the state holders it was given, which the confirm button later reads. When an
 * existing connection is being edited, the dialog shows its heading. For a new link, it shows a
 * dropdown of candidate chats instead. Below that come two send checkboxes, toggles for images,
 * files and reviewing each message, a row of duration choices and, when set, an error text.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ChatConnection
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.Server
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/** Body of the connect dialog: the other chat, who may send what, and how long the link lasts. */
class ConnectDialogBody(
    private val connection: ChatConnection?,
    private val model: AppModel,
    private val state: State<List<Server>>,
    private val state1: MutableState<Boolean>,
    private val state2: MutableState<Pair<String, SessionInfo>?>,
    private val list: ArrayList<Pair<String, SessionInfo>>,
    private val state3: MutableState<Boolean>,
    private val state4: MutableState<Boolean>,
    private val state5: MutableState<Boolean>,
    private val state6: MutableState<Boolean>,
    private val state7: MutableState<Boolean>,
    private val state8: MutableState<String>,
    private val state9: MutableState<String?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (connection != null) {
                // The title lambda is remembered per model, so ConnectionHeading gets the same
                // function object across recompositions.
                ConnectionHeading(connection, state.value, remember(model) { { end: ChatConnection.End -> model.chatTitle(end) } })
            } else {
                Box(contentAlignment = Alignment.TopStart) {
                    // state1 holds whether the dropdown is open, and the button toggles it.
                    OutlinedButton(onClick = { state1.value = !state1.value }, modifier = Modifier.fillMaxWidth()) {
                        // Shows the picked session's title, "New chat" when that title is null,
                        // and "Add" when nothing is picked yet.
                        Text(state2.value?.second?.let { it.title ?: "New chat" } ?: "Add")
                    }
                    AgentOps.HewyMenu(state1.value, { state1.value = false }, null, DpOffset.Zero) {
                        // Choosing an option stores the whole pair in state2 and closes the menu.
                        // The list is read as it stands at each recomposition.
                        list.forEach { option ->
                            TextButton(onClick = {
                                state2.value = option
                                state1.value = false
                            }) { Text(option.second.title ?: "New chat") }
                        }
                    }
                }
            }
            // For an existing connection, the labels name its two ends, a first and b second.
            // Otherwise, generic wording is used.
            AgentOps.Check(
                label = if (connection != null) "“" + connection.a.title + "” may send" else "This chat may send",
                checked = state3.value,
                onChange = { state3.value = it },
            )
            AgentOps.Check(
                label = if (connection != null) "“" + connection.b.title + "” may send" else "The other may send",
                checked = state4.value,
                onChange = { state4.value = it },
            )
            AgentOps.Check(label = "Images", checked = state5.value, onChange = { state5.value = it })
            AgentOps.Check(label = "Files", checked = state6.value, onChange = { state6.value = it })
            AgentOps.Check("Show me each message first", state7.value, { state7.value = it })
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // "keep" is offered only when the connection has an expiry. Editing a link that
                // expires gives four choices, while a new link or a non-expiring one gives three.
                val choices = buildList {
                    if (connection?.expiresAt != null) add("keep" to "As it is")
                    add("forever" to "Until removed")
                    add("hour" to "1 hour")
                    add("day" to "A day")
                }
                // The selected value is shown as a filled button with a no-op click. The others
                // are outlined and set state8 to their value when tapped.
                choices.forEach { (value, label) ->
                    if (state8.value == value) Button(onClick = {}) { Text(label) }
                    else OutlinedButton(onClick = { state8.value = value }) { Text(label) }
                }
            }
            // A non-null state9 is shown in the theme's error colour, and null shows nothing.
            state9.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}
