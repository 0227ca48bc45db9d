/*
 * Draws the trailing controls of a schedule row: a switch for the enabled flag and an overflow
 * menu. The switch and "Run now" each launch a server call in the given scope. On failure they
 * write a message to the shared problem state, and on success they clear it. "Edit" and "Delete"
 * make no network call; they put this row's JSON object into the editing or deleting state for
 * other code to act on. "Open last chat" passes the session id to onOpenChat. Every menu action
 * closes the menu first through the shared menu flag.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.daemon.getText
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// The row body: the enable switch plus the overflow menu.
internal class ScheduleRowContent(
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val connection: ServerConnection,
    private val id: String,
    private val problem: MutableState<String?>,
    private val menu: MutableState<Boolean>,
    private val onOpenChat: (String) -> Unit,
    private val obj: JsonObject,
    private val editing: MutableState<JsonObject?>,
    private val deleting: MutableState<JsonObject?>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // checked comes from the enabled value given to this row, not from local state, so the
            // switch moves only once the caller supplies a new value. The request carries just
            // schedule_id and the new enabled flag.
            Switch(
                checked = enabled,
                onCheckedChange = { turnedOn ->
                    scope.launch {
                        try {
                            connection.updateSchedule(buildJsonObject {
                                put("schedule_id", id)
                                put("enabled", turnedOn)
                            })
                            problem.value = null
                        } catch (e: Exception) {
                            // Cancellation is rethrown; any other error is turned into a readable
                            // message for the row's problem state.
                            if (e is CancellationException) throw e
                            problem.value = PlainError.message(null, e)
                        }
                    }
                },
            )
            Box(contentAlignment = Alignment.TopStart) {
                // The menu's open flag is a MutableState held by the caller, so the menu stays
                // open or closed across recompositions of this row.
                IconButton(onClick = { menu.value = true }) {
                    Icon(Icons.Filled.MoreVert, contentDescription = "More")
                }
                DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                    DropdownMenuItem(
                        text = { Text("Run now") },
                        onClick = {
                            menu.value = false
                            scope.launch {
                                try {
                                    // Asks the server to run this schedule now by its id, clearing
                                    // any earlier problem on success.
                                    connection.runScheduleNow(id)
                                    problem.value = null
                                } catch (e: Exception) {
                                    if (e is CancellationException) throw e
                                    problem.value = PlainError.message(null, e)
                                }
                            }
                        },
                    )
                    // Edit hands the whole row object to editing, so the editor can start from its
                    // current fields.
                    DropdownMenuItem(
                        text = { Text("Edit") },
                        onClick = {
                            menu.value = false
                            editing.value = obj
                        },
                    )
                    // Open the schedule's latest chat, when it has one.
                    getText(obj["last_session_id"])?.let { session ->
                        DropdownMenuItem(
                            text = { Text("Open last chat") },
                            onClick = {
                                menu.value = false
                                onOpenChat(session)
                            },
                        )
                    }
                    // Delete removes nothing here; it only records the object in deleting and
                    // leaves the removal to whoever reads that state.
                    DropdownMenuItem(
                        text = { Text("Delete") },
                        onClick = {
                            menu.value = false
                            deleting.value = obj
                        },
                    )
                }
            }
        }
    }
}
