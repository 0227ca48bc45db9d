/*
 * Bundles several unrelated no-argument actions into one function object that picks its behaviour
 * from classId and reads up to three captured values, whose types depend on that id. Ids 0 and 7
 * finish a text selection, 2 and 3 do ruler and graphics-layer bookkeeping, 4 detaches view
 * listeners, 5 and 6 push terminal results into state, 1 conditionally decrements a shared
 * counter, and any other id scrolls the terminal down and launches an animation. Each branch casts
 * its captured values without checks, so the values passed to the constructor must be in the order
 * that branch expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package org.talrelix.terminal

import ai.brametra.android.sync.ServerMerge
import android.view.View
import androidx.appcompat.view.menu.`StandardMenuPopup$2`
import androidx.collection.MutableScatterMap
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.material3.`ModalBottomSheetKt$ModalBottomSheet$3$1$1`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.VerticalRuler
import androidx.compose.ui.node.LookaheadCapablePlaceable
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.core.app.NavUtils
import kotlin.io.CloseableKt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class TerminalKtExternalSyntheticLambda19(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val classId: Byte,
) : () -> Any? {

    /**
     * Builds the scroll-to-bottom action. It stores scope as first and state as second, the
     * reverse of its own parameter order, and fixes classId to 8, which falls to the else branch.
     */
    constructor(state: TerminalScreenState, scope: CoroutineScope, animatable: Animatable<*, *>) :
        this(scope, state, animatable, 8)

    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            val manager = first as SelectionManager
            val state = second as TerminalScreenState
            val clipboardManager = third as ClipboardManager
            // The text is taken from the current snapshot and scrollback offset, so it has to be
            // read before clearSelection drops the range.
            val selectedText = manager.getSelectedText(state.snapshot, state.scrollbackPosition)
            clipboardManager.setText(AnnotatedString(selectedText))
            manager.clearSelection()
            Unit
        }

        1 -> {
            val awaiter = first as AwaiterQueue.Awaiter
            val merge = second as ServerMerge
            val ref = third as Ref.IntRef
            // The awaiter is cancelled before the counter is touched.
            awaiter.cancel()
            val removed: AtomicInteger = merge.removed as AtomicInt
            val element = ref.element
            var current: Int
            // Decrement only while bits 27..30 still hold the expected value.
            do {
                current = removed.get()
            } while (!removed.compareAndSet(current, if (((current ushr 27) and 0xf) == element) current - 1 else current))
            Unit
        }

        2 -> {
            val function = first as (Any?, Any?) -> Any?
            val ref = second as Ref.ObjectRef<*>
            val ruler = third as VerticalRuler
            val element = ref.element as LookaheadCapablePlaceable
            // The map, and one scope per ruler, are created on first use and reused on later
            // calls.
            var map = element._rulerScopes
            if (map == null) {
                map = MutableScatterMap()
                element._rulerScopes = map
            }
            var scope = map[ruler]
            if (scope == null) {
                scope = LookaheadCapablePlaceable.ResettableRulerScope(element)
                map[ruler] = scope
            }
            // Clearing coordinatesAccessed before the callback lets the scope record whether this
            // call reads coordinates.
            scope.coordinatesAccessed = false
            function.invoke(scope, ruler)
            Unit
        }

        3 -> {
            val function = first as (Any?) -> Any?
            val coordinator = second as NodeCoordinator
            val ref = third as Ref.BooleanRef
            // Stays Rect.Zero when the new outline has no bounds.
            var outlineBounds = Rect.Zero
            val graphicsLayerScope = NodeCoordinator.graphicsLayerScope
            // The caller's block writes layer properties into the shared scope before they are
            // compared with the values saved on the coordinator.
            function.invoke(graphicsLayerScope)
            val shapeUnchanged = coordinator.lastShape == graphicsLayerScope.shape
            val clipChanged = coordinator.lastClip != graphicsLayerScope.clip
            val outline = graphicsLayerScope.shape.createOutline_Pq9zytI(
                graphicsLayerScope.size,
                graphicsLayerScope.layoutDirection,
                graphicsLayerScope.graphicsDensity,
            )
            graphicsLayerScope.outline = outline
            val boundsUnchanged = coordinator.graphicsOutlineBoundsCache == outline?.bounds
            // Tells the caller through the BooleanRef whether the outline bounds changed.
            ref.element = !boundsUnchanged
            // The cached shape, clip and bounds are updated only when at least one of them
            // changed.
            if (!shapeUnchanged || clipChanged || !boundsUnchanged) {
                coordinator.lastShape = graphicsLayerScope.shape
                coordinator.lastClip = graphicsLayerScope.clip
                coordinator.graphicsOutlineBoundsCache = graphicsLayerScope.outline?.bounds ?: outlineBounds
                val layerBounds = graphicsLayerScope.outline?.bounds
                if (layerBounds != null) {
                    val rounded = NavUtils.roundToIntRect(layerBounds)
                    outlineBounds = Rect(
                        rounded.left.toFloat(),
                        rounded.top.toFloat(),
                        rounded.right.toFloat(),
                        rounded.bottom.toFloat(),
                    )
                }
                // lastOutlineBounds holds the rounded bounds, while graphicsOutlineBoundsCache
                // above keeps the unrounded ones.
                coordinator.lastOutlineBounds = outlineBounds
                // Semantics are invalidated only if the layer block has run before, and only when
                // clipping changed or the shape changed while clipping is on.
                if (coordinator.wasLayerBlockInvoked && (clipChanged || coordinator.lastClip && !shapeUnchanged)) {
                    coordinator.layoutNode.invalidateSemantics()
                }
            }
            // Set after the first run, so the semantics check above is skipped on the initial
            // call.
            coordinator.wasLayerBlockInvoked = true
            Unit
        }

        4 -> {
            val view: View = first as AbstractComposeView
            val listener = second as `StandardMenuPopup$2`
            val lambda = third as `Arrangement$$ExternalSyntheticLambda0`
            // Removes both the attach-state listener and the pooling-container listener from the
            // view.
            view.removeOnAttachStateChangeListener(listener)
            CloseableKt.getPoolingContainerListenerHolder(view).listeners.remove(lambda)
            Unit
        }

        5 -> {
            val state = first as MutableState<String?>
            val counter = second as ParcelableSnapshotMutableIntState
            var updated = false
            // Returns true only when a last command output was found. On null, neither the state
            // nor the counter changes. Each success adds one to the counter, so the counter
            // changes even when the new string equals the previous one.
            val lastCommandOutput = getLastCommandOutput((third as State<*>).value as List<Nothing>)
            if (lastCommandOutput != null) {
                state.value = lastCommandOutput
                counter.intValue = counter.intValue + 1
                updated = true
            }
            updated
        }

        6 -> {
            val impl = first as TerminalEmulatorImpl
            val function = second as (Any?) -> Any?
            val result = third
            // Takes damageLock and then imageStore, in that order. The callback runs under both
            // locks and gets false in place of a Result.Failure. Pending updates are requested
            // while damageLock is still held.
            synchronized(impl.damageLock) {
                synchronized(impl.imageStore) {
                    function.invoke(if (result is Result.Failure) false else result)
                }
                impl.propertyChanged = true
                impl.requestProcessPendingUpdatesLocked()
            }
            Unit
        }

        7 -> {
            val manager = first as SelectionManager
            val onCopy = second as () -> Unit
            val showCopyDialogRequest = third as MutableState<Boolean>
            // Clears the selection before onCopy runs, then hides the copy dialog.
            manager.clearSelection()
            onCopy.invoke()
            showCopyDialogRequest.value = false
            Unit
        }

        else -> {
            val state = second as TerminalScreenState
            val scope = first as CoroutineScope
            val animatable = third as Animatable<*, *>
            // Scrolls first, then starts the animation in a coroutine on scope without waiting for
            // it.
            state.scrollToBottom()
            scope.launch(
                block = `ModalBottomSheetKt$ModalBottomSheet$3$1$1`(animatable, null, 1.toByte())
                    as (suspend CoroutineScope.() -> Unit),
            )
            Unit
        }
    }
}
