/*
 * Supplies three kinds of row content, reading its four untyped slots differently for each. Kind 0
 * is a snippet's actions button, opening a dropdown filled by SnippetMenuLambda with the same
 * model, snippet and shared states. Kind 1 describes a saved forward in words and reports its
 * state from live status or a stored error. Any other kind draws a text field container with a gap
 * where the label sits, sized from a shared label measurement.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Server
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.unit.LayoutDirection
import uniffi.hewy_core.ForwardStatus
import kotlin.math.roundToInt

/** Snippet row actions menu, a forward's description and status, or a text field container. */
internal class SnippetRowLambda(private val app: Any?, private val snippet: Any?, private val editingState: Any?, private val menuState: Any?, private val kind: Byte) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind.toInt()) {
            0 -> {
                val state = menuState as MutableState<Boolean>
                val snippet = snippet as ai.brametra.android.model.Snippet
                val model = app as ai.brametra.android.model.AppModel
                val state1 = editingState as MutableState<Snippet?>
                Box(contentAlignment = Alignment.TopStart) {
                    // The button only opens the menu. The menu items and the dropdown's dismiss
                    // callback set the flag back to false.
                    IconButton({ state.value = true }) {
                        Icon(
                            Icons.Default.MoreVert,
                            "Actions"
                        )
                    }
                    DropdownMenu(state.value, {
                        state.value = false
                    }) { SnippetMenuLambda(snippet, model, state, state1, 0)(this) }
                }
            }
            1 -> {
                // In this kind menuState holds the forward, editingState its nullable server,
                // snippet the live status and app a state map of errors keyed by forward id.
                val forward = menuState as SavedForward
                val server = editingState as Server?
                val status = snippet as ForwardStatus?
                val state = app as State<Map<String, String>>
                Column {
                    val displayName = server?.displayName ?: "the server"
                    val kindText = forward.kind
                    val s = if (kindText == "dynamic") {
                        "A proxy on this phone at " + forward.listenHost + ":" + forward.listenPort + ", going out from " + displayName
                    } else if (kindText == "remote") {
                        forward.listenHost + ":" + forward.listenPort + " on " + displayName + " → " + forward.targetHost + ":" + forward.targetPort + " on this phone"
                    } else {
                        forward.listenHost + ":" + forward.listenPort + " on this phone → " + forward.targetHost + ":" + forward.targetPort + " on " + displayName
                    }
                    Text(s, style = MaterialTheme.typography.bodySmall)
                    // The status line is chosen in order: a running forward shows its port and
                    // connection count, otherwise a stored error for this id, otherwise the
                    // status's last error, otherwise nothing. The count is unsigned, so 1u gives
                    // "1 connection" and 3 gives "3 connections".
                    if (status != null && status.running) {
                        val openConnections = status.openConnections
                        Text(
                            "Open on port " + status.port + " · " + openConnections + " connection" + (if (openConnections == 1u) "" else "s") + " now",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    } else if (state.value[forward.id] != null) {
                        Text(
                            state.value[forward.id]!!, color = MaterialTheme.colorScheme
                                .error, style = MaterialTheme.typography.labelSmall
                        )
                    } else if (status?.lastError != null) {
                        Text(
                            status.lastError!!, color = MaterialTheme.colorScheme
                                .error, style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
            else -> {
                // Here menuState is the measured label size, snippet the field's content padding
                // and app the content drawn in the box.
                val labelSize = menuState as MutableState<Size>
                val padding = snippet as PaddingValues
                val alignment = Alignment.Start
                val modifier = Modifier.layoutId("Container").drawWithContent {
                    val labelWidth = labelSize.value.width
                    // A width of 0 means no label size yet, so the content is drawn whole with no
                    // gap.
                    if (labelWidth > 0f) {
                        // Leaves a gap in the container where the label sits.
                        val left = alignment.align(labelWidth.roundToInt(), size.width.roundToInt(), layoutDirection) +
                            (if (layoutDirection == LayoutDirection.Ltr) 1 else -1) * padding.calculateStartPadding(layoutDirection).toPx()
                        // With a 200px container, a 40px label and 12px start padding, LTR gives
                        // left 12 and a gap from 12 to 52. RTL aligns at 160 and subtracts, giving
                        // 148 to 188. Difference draws all but that rectangle, which is as tall as
                        // the label.
                        clipRect(left, 0f, left + labelWidth, labelSize.value.height, ClipOp.Difference) {
                            this@drawWithContent.drawContent()
                        }
                    } else {
                        drawContent()
                    }
                }
                // Passing the minimum constraints on makes the content fill at least the
                // container's minimum size.
                Box(modifier = modifier, contentAlignment = Alignment.TopStart, propagateMinConstraints = true) {
                    (app as @Composable () -> Unit)()
                }
            }
        }
    }
}
