/*
 * Holds the model, the forward (or null), the name and onDone, and composes ForwardEditor with
 * them unchanged whenever Content runs.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.SavedForward
import androidx.compose.runtime.Composable

internal class ForwardEditorContent(
    private val model: AppModel,
    private val forward: SavedForward?,
    private val name: String,
    private val onDone: () -> Unit,
) {
    @Composable
    fun Content() = ForwardEditor(model, forward, name, onDone)
}
