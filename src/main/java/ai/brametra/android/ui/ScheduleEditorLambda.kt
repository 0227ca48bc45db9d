/*
 * Saves a schedule from the editor's form state. invoke sets the saving flag, then launches a
 * coroutine that builds one JSON request from the MutableState fields. It calls updateSchedule
 * when an existing object was given, or createSchedule otherwise, then calls onDone. Errors other
 * than cancellation become a message in problem, and saving is reset after success or error.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.getText
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import java.time.ZoneId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// The save callback: builds the schedule request (name, prompt, repeat, time zone,
// permissions, agent, folder and config), creates or updates it depending on whether
// an existing schedule is being edited, then closes the editor.
internal class ScheduleEditorLambda(
    private val scope: CoroutineScope,
    private val saving: MutableState<Boolean>,
    private val existing: JsonObject?,
    private val connection: ServerConnection,
    private val onDone: () -> Unit,
    private val name: MutableState<String>,
    private val prompt: MutableState<String>,
    private val repeat: MutableState<Repeat>,
    private val permissions: MutableState<String>,
    private val agent: MutableState<String>,
    private val folder: MutableState<String>,
    private val options: MutableState<List<ConfigOption>>,
    private val problem: MutableState<String?>,
) : () -> Unit {

    override fun invoke() {
        // Set before launching, so the flag is already true while the request is being built and
        // sent.
        saving.value = true
        scope.launch {
            try {
                val fields = buildJsonObject {
                    // Only an existing object with a readable "id" adds schedule_id; a new
                    // schedule sends none.
                    val editing = getText(existing?.get("id"))
                    if (editing != null) put("schedule_id", editing)
                    put("name", name.value.trim())
                    put("prompt", prompt.value.trim())
                    put("every", repeat.value.every())
                    // The time zone is the device's current default zone id, e.g. "Europe/Berlin",
                    // read at save time.
                    put("time_zone", ZoneId.systemDefault().id)
                    put("permissions", permissions.value)
                    // Agent, folder and config are sent when creating, or when the
                    // existing schedule already carries an agent.
                    if (existing == null || existing["agent"] != null) {
                        put("agent", agent.value)
                        // A blank folder falls back to the connection's home, or to "~" when that
                        // is null.
                        val workspace = folder.value.trim().ifEmpty {
                            connection.home ?: "~"
                        }
                        put("cwd", workspace)
                        // Only options whose current value reads as text are sent, keyed by option
                        // id; when none remain, config is left out.
                        val config = options.value.mapNotNull { option ->
                            getText(option.currentValue)?.let { option.id to it }
                        }
                        if (config.isNotEmpty()) {
                            put("config", buildJsonObject {
                                config.forEach { (id, value) -> put(id, value) }
                            })
                        }
                    }
                    // New schedules are created enabled, while edits send no enabled field, so
                    // saving does not change the row's switch.
                    if (existing == null) put("enabled", true)
                }
                if (existing != null) connection.updateSchedule(fields)
                else connection.createSchedule(fields)
                onDone()
                problem.value = null
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends; that path skips the reset of
                // saving.
                if (e is CancellationException) throw e
                problem.value = PlainError.message(null, e)
            }
            saving.value = false
        }
    }
}
