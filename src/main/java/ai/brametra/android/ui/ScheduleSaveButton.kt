/*
 * Renders the schedule dialog's save button and works out from the current field values whether it
 * may be pressed. It hands a remembered ScheduleSaveAction to the button as its click handler. The
 * extra state holders and the JSON object are only passed through to that action.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/** Save button of the schedule dialog; needs a name, a prompt and, unless hourly, a time like 9:30. */
class ScheduleSaveButton(
    private val connection: ServerConnection,
    private val name: MutableState<String>,
    private val prompt: MutableState<String>,
    private val repeat: MutableState<Repeat>,
    private val saving: MutableState<Boolean>,
    private val state4: MutableState<*>,
    private val state5: MutableState<*>,
    private val state6: MutableState<*>,
    private val state7: MutableState<*>,
    private val state8: MutableState<*>,
    private val function: () -> Unit,
    private val scope: CoroutineScope,
    private val json: JsonObject,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading these values during composition makes the button recompute on every edit. The
        // pattern must match the whole time: "9:30" and "12:05" pass, while "930" and "123:45"
        // fail. A repeat of kind "hourly" skips the time check, and the button stays disabled
        // while saving is true.
        val enabled = name.value.isNotBlank() &&
            prompt.value.isNotBlank() &&
            (repeat.value.kind == "hourly" || Regex("\\d{1,2}:\\d{2}").matches(repeat.value.time)) &&
            !saving.value
        TextButton(
            onClick = remember(scope, json, connection, function) {
                ScheduleSaveAction(
                    connection,
                    saving,
                    name,
                    prompt,
                    repeat,
                    state4,
                    state5,
                    state6,
                    state7,
                    state8,
                    function,
                    scope,
                    json,
                )
            },
            enabled = enabled,
        ) { Text("Save") }
    }
}
