/*
 * Builds a SavedForward from the editor's state holders when invoked, stores it through the
 * model's forwards and then calls onSaved. Field values are read from the MutableState objects at
 * invoke time, not when the action is constructed.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.SavedForward
import androidx.compose.runtime.MutableState

/** Saves the edited fields, then reports back to the screen that asked for the editor. */
internal class SaveForwardAction(
    private val forward: SavedForward?,
    private val serverId: String,
    private val model: AppModel,
    private val localPort: Int?,
    private val remotePort: Int?,
    private val onSaved: () -> Unit,
    private val targetState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val bindAllState: MutableState<Boolean>,
    private val hostState: MutableState<String>,
    private val enabledState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A new forward starts from placeholder name and ports that the copy below replaces. An
        // existing one keeps its own serverId and any fields not set below.
        val base = forward ?: SavedForward(
            serverId = serverId, name = "", kind = targetState.value, listenPort = 0, targetPort = 0,
        )
        val saved = base.copy(
            name = nameState.value.trim(),
            kind = targetState.value,
            listenHost = if (bindAllState.value) "0.0.0.0" else "localhost",
            listenPort = localPort!!,
            targetHost = hostState.value.trim().ifEmpty { "localhost" },
            targetPort = remotePort ?: 0,
            startAutomatically = enabledState.value,
        )
        model.forwards.save(saved)
        // onSaved is called only after save has been called.
        onSaved()
    }
}
