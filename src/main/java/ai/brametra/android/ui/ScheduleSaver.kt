/*
 * Sends the schedule editor's fields to the server. The edited schedule decides between create and
 * update, and whether agent, folder and config are included. The shared problem and saving states
 * then report the outcome back to the editor.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.text
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.ZoneId
import java.util.concurrent.CancellationException

/** Builds the schedule envelope and creates or updates it. */
internal object ScheduleSaver {
    suspend fun save(
        existing: JsonObject?,
        connection: ServerConnection,
        onDone: () -> Unit,
        name: MutableState<String>,
        prompt: MutableState<String>,
        repeat: MutableState<Repeat>,
        permissions: MutableState<String>,
        agent: MutableState<String>,
        folder: MutableState<String>,
        options: MutableState<List<ConfigOption>>,
        problem: MutableState<String?>,
        saving: MutableState<Boolean>,
    ) {
        // Stays null on success, so the assignment to problem clears any earlier error.
        var error: String? = null
        try {
            val content = buildJsonObject {
                // The id is copied only when existing has one, but the choice between update and
                // create further down depends only on whether existing is null.
                existing?.get("id")?.text?.let { put("schedule_id", it) }
                put("name", name.value.trim())
                put("prompt", prompt.value.trim())
                put("every", repeat.value.every())
                put("time_zone", ZoneId.systemDefault().id)
                put("permissions", permissions.value)
                // Agent, folder and config are sent for a new schedule, or for an existing one
                // that already has an agent key.
                if (existing == null || existing["agent"] != null) {
                    put("agent", agent.value)
                    // A blank folder falls back to connection.home, or to "~" when that is null;
                    // for example "  " trims to "" and becomes the home path.
                    put("cwd", folder.value.trim().ifEmpty { connection.home ?: "~" })
                    // Only options whose current value has text are kept. For example, options
                    // a="x" and b with no value give config {"a":"x"}, and with no such options
                    // the config key is omitted.
                    val config = options.value.mapNotNull { opt -> opt.currentValue?.text?.let { opt.id to it } }
                    if (config.isNotEmpty()) {
                        put("config", buildJsonObject { config.forEach { (id, value) -> put(id, value) } })
                    }
                }
                // Only new schedules get enabled; updates leave it to ScheduleEnableUpdater.
                if (existing == null) put("enabled", true)
            }
            if (existing != null) connection.updateSchedule(content) else connection.createSchedule(content)
            // Called before saving is reset, and only when the request did not throw.
            onDone()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine really stops; in that case problem and
            // saving are left untouched.
            throw e
        } catch (e: Exception) {
            error = PlainError.message(null, e)
        }
        problem.value = error
        saving.value = false
    }
}
