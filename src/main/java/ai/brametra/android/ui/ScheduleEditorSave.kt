/*
 * Runs a schedule editor's save as a plain click callback. Invoking it flags the editor as saving,
 * then starts ScheduleSaver.save in the given scope, handing over the editor's field states so the
 * saver can read them and later clear the saving flag and report any error.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/** Marks the editor as saving and launches [ScheduleSaver.save]. */
internal class ScheduleEditorSave(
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
    /**
     * Implementing () -> Unit lets an instance be passed directly wherever a click lambda is
     * expected.
     */
    override fun invoke() {
        // Set before the launch so the saving state changes in the same frame as the click;
        // ScheduleSaver.save sets it back to false when it finishes, whether or not it succeeds.
        saving.value = true
        scope.launch {
            ScheduleSaver.save(existing, connection, onDone, name, prompt, repeat, permissions, agent, folder, options, problem, saving)
        }
    }
}
