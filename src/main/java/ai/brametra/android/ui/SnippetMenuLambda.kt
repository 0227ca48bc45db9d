/*
 * Supplies the body of a dropdown menu or of a snackbar slot, chosen by kind. The snippet and
 * saved-forward kinds add an Edit item plus Run Locally or Delete. Each item first clears the
 * shared menu flag, then writes the item into the editing state or calls the model. The snackbar
 * kind fades and scales one entry and, after a fade-out, drops it from the shared fade state's
 * items. Only the snackbar kind reads the invoke argument, as the content to draw.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Snippet
import ai.brametra.android.model.removeForward
import ai.brametra.android.model.runSnippetLocally
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FadeInFadeOutState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics

/** Menu items for a snippet or a saved forward, or an animated snackbar slot. */
internal class SnippetMenuLambda(private val scope: Any?, private val app: Any?, private val menuState: Any?, private val editingState: Any?, private val kind: Byte) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(o: Any?) {
        when (kind.toInt()) {
            0 -> {
                val snippet = scope as ai.brametra.android.model.Snippet
                val model = app as ai.brametra.android.model.AppModel
                val state = menuState as MutableState<Boolean>
                val state1 = editingState as MutableState<Snippet?>
                // Clearing the flag first closes the dropdown, and the snippet then lands in the
                // same editing state that a tap on the row sets.
                DropdownMenuItem(
                    { Text("Edit") },
                    { state.value = false; state1.value = snippet }
                )
                DropdownMenuItem(
                    { Text("Run Locally") },
                    { state.value = false; model.runSnippetLocally(snippet) }
                )
            }
            1 -> {
                val forward = scope as SavedForward
                val model = app as AppModel
                val state = menuState as MutableState<Boolean>
                val state1 = editingState as MutableState<SavedForward?>
                DropdownMenuItem(
                    { Text("Edit") },
                    {
                        state.value = false
                        state1.value = forward
                    }
                )
                DropdownMenuItem(
                    { Text("Delete", color = MaterialTheme.colorScheme.error) },
                    {
                        state.value = false
                        model.removeForward(forward.id)
                    }
                )
            }
            else -> {
                // Here the slots are reused: scope is the entry being drawn, app the current
                // snackbar, menuState the fade state and editingState the pane title.
                val function = o as @Composable () -> Unit
                val impl = scope as SnackbarData
                val s = editingState as String
                val state = menuState as FadeInFadeOutState<SnackbarData?>
                // Fades and scales the snackbar in while it is the current one, out otherwise.
                val visible = impl == app as SnackbarData?
                val opacitySpec = MaterialTheme.motionScheme.fastEffectsSpec<Float>()
                // This step runs after every completed fade. An entry that is still the fade
                // state's current one is kept, so only a replaced entry is removed from the items
                // list.
                val onAnimationFinish = remember(impl, state) {
                    {
                        if (impl != state.current) {
                            state.items.removeAll { it.key == impl }
                        }
                    }
                }
                // The start value is the opposite of the target, so the first composition
                // animates: an entry that appears visible fades from 0 to 1. Having no keys, it
                // keeps its value when visible later flips.
                val opacity = remember { Animatable(if (!visible) 1f else 0f) }
                // A change in visible cancels the running fade and starts a new one from the
                // current opacity. A cancelled fade never reaches the finish step.
                LaunchedEffect(visible) {
                    opacity.animateTo(if (visible) 1f else 0f, opacitySpec)
                    onAnimationFinish()
                }
                val scaleSpec = MaterialTheme.motionScheme.fastSpatialSpec<Float>()
                // Scale follows the fade: a visible entry grows from 0.8 to 1, and a hidden one
                // shrinks to 0.8. No removal is tied to it.
                val scale = remember { Animatable(if (!visible) 1f else 0.8f) }
                LaunchedEffect(visible) {
                    scale.animateTo(if (visible) 1f else 0.8f, scaleSpec)
                }
                Box(
                    modifier = Modifier.graphicsLayer(
                        scaleX = scale.value,
                        scaleY = scale.value,
                        alpha = opacity.value
                    ).semantics {
                        // Only the visible entry is announced politely under the pane title. Every
                        // entry offers a dismiss action that dismisses its snackbar and reports
                        // the action as handled.
                        if (visible) {
                            liveRegion = LiveRegionMode.Polite
                            paneTitle = s
                        }
                        dismiss {
                            impl.dismiss()
                            true
                        }
                    },
                    contentAlignment = Alignment.TopStart
                ) { function() }
            }
        }
    }
}
