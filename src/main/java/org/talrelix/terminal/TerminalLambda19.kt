// Some branches reach internal members of Compose and of kotlin.Result.
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.talrelix.terminal

import ai.brametra.android.model.Passwords
import ai.brametra.android.ui.WebViewTabScreenshotLambda
import androidx.appcompat.view.menu.`StandardMenuPopup$2`
import androidx.collection.MutableScatterMap
import androidx.compose.animation.core.Animatable
import androidx.compose.material3.`ModalBottomSheetKt$ModalBottomSheet$3$1$1`
import androidx.compose.material3.`ModalBottomSheetKt$ModalBottomSheet$5$1`
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotReader
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue.Awaiter
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.VerticalRuler
import androidx.compose.ui.node.LookaheadCapablePlaceable
import androidx.compose.ui.node.LookaheadCapablePlaceable.ResettableRulerScope
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.BundleKt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Several lambda bodies merged into one Function0, selected by classId.
class TerminalLambda19(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val classId: Byte,
) : Function0<Any?> {
    /**
     * Secondary constructor for the scroll-to-bottom case: it stores scope in captured0 and state
     * in captured1, the reverse of its parameter order, and selects classId 12, which has no
     * branch of its own and so runs the else branch of invoke.
     */
    constructor(state: TerminalScreenState, scope: CoroutineScope, animatable: Animatable<*, *>) :
        this(scope, state, animatable, 12.toByte())

    /**
     * Only the four-argument constructor assigns this; branch 3 reads it, and reading a lateinit
     * property before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var reference: MovableContentStateReference

    /**
     * Captures composer, list and reader in that order for branch 3. The fourth argument is
     * stored in reference.
     */
    constructor(composer: GapComposer, list: ChangeList, reader: SlotReader, reference: MovableContentStateReference) :
        this(composer, list, reader, 3.toByte()) {
        this.reference = reference
    }

    /**
     * Dispatches on classId, and each branch casts the captured values to the types its body
     * needs, so a classId paired with captures of other types fails with ClassCastException. The
     * result is Unit, a Boolean or a ComposeStackTrace, depending on the branch.
     */
    override fun invoke(): Any? {
        when (classId) {
            0.toByte() -> {
                val manager = captured0 as SelectionManager
                val state = captured1 as TerminalScreenState
                val clipboard = captured2 as ClipboardManager
                // The selected text is read before clearSelection runs, because clearing first
                // would leave nothing to copy.
                val selectedText = manager.getSelectedText(state.snapshot, state.scrollbackPosition)
                clipboard.setText(AnnotatedString(selectedText))
                manager.clearSelection()
                return Unit
            }
            1.toByte() -> {
                val currentSheetState = captured0 as SheetState
                val scope = captured1 as CoroutineScope
                val sheetState = captured2 as SheetState
                // The coroutine is launched only if the sheet's confirmValueChange accepts
                // SheetValue.Expanded; when it refuses, nothing is launched.
                if (currentSheetState.anchoredDraggableState.confirmValueChange.invoke(SheetValue.Expanded) as Boolean) {
                    scope.launch(
                        block = `ModalBottomSheetKt$ModalBottomSheet$5$1`(sheetState, null, 6.toByte())
                            as suspend CoroutineScope.() -> Unit
                    )
                }
                // Returns true whether or not a coroutine was launched.
                return true
            }
            2.toByte() -> {
                val tooltipState = captured0 as TooltipStateImpl
                val scope = captured1 as CoroutineScope
                val state = captured2 as MutableState<Boolean>
                // Acts only while the tooltip is visible; the launched coroutine gets
                // tooltipState, and the flag is set to false right away, before that coroutine
                // runs.
                if (tooltipState.isVisible) {
                    scope.launch(
                        block = WebViewTabScreenshotLambda(tooltipState, null, 8.toByte())
                            as suspend CoroutineScope.() -> Unit
                    )
                    state.value = false
                }
                return Unit
            }
            3.toByte() -> {
                val composer = captured0 as GapComposer
                val list = captured1 as ChangeList
                val reader = captured2 as SlotReader
                // Runs the movable content from reference against the captured list and reader by
                // swapping them into the composer, then restores every swapped field through
                // nested finally blocks, so the composer gets its own state back even if the
                // content throws.
                val changeListWriter = composer.changeListWriter
                // Saved before the swap so that the outer finally can put it back.
                val previousChangeList = changeListWriter.changeList
                try {
                    changeListWriter.changeList = list
                    val previousReader = composer.reader
                    val previousNodeCountOverrides = composer.nodeCountOverrides
                    val previousProviderUpdates = composer.providerUpdates
                    // The content runs with both fields cleared; the inner finally restores the
                    // saved values.
                    composer.nodeCountOverrides = null
                    composer.providerUpdates = null
                    try {
                        composer.reader = reader
                        val previousImplicitRootStart = changeListWriter.implicitRootStart
                        try {
                            // Held false only for the duration of the call and then returned to
                            // its saved value.
                            changeListWriter.implicitRootStart = false
                            composer.invokeMovableContentLambda(reference.content, reference.locals, reference.parameter, true)
                        } finally {
                            changeListWriter.implicitRootStart = previousImplicitRootStart
                        }
                    } finally {
                        composer.reader = previousReader
                        composer.nodeCountOverrides = previousNodeCountOverrides
                        composer.providerUpdates = previousProviderUpdates
                    }
                } finally {
                    changeListWriter.changeList = previousChangeList
                }
                return Unit
            }
            4.toByte() -> {
                val anchor = captured0 as GapAnchor?
                val writer = captured1 as SlotWriter
                val context = captured2 as OperationErrorContext
                if (anchor != null) {
                    // Moves the writer forward to the anchor's group, for example from
                    // currentGroup 4 to an anchor at index 10 by advancing 6; with a null anchor
                    // the writer stays where it is.
                    writer.advanceBy(writer.anchorIndex(anchor) - writer.currentGroup)
                }
                val trace = BundleKt.buildTrace(writer, null, writer.currentGroup, null)
                // groupOffset is null when the writer trace is empty or when its last frame
                // carries no offset.
                val lastFrame = trace.lastOrNull() as ComposeStackTraceFrame?
                val groupOffset = lastFrame?.groupOffset
                var contextTrace = context.buildStackTrace(groupOffset)
                // The first context frame is replaced only when an offset is known and there are
                // context frames; otherwise contextTrace is used as it was built.
                if (groupOffset != null && contextTrace.isNotEmpty()) {
                    // Re-anchor the first context frame at the writer's current offset.
                    val firstFrame = contextTrace.first() as ComposeStackTraceFrame
                    val rest = contextTrace.drop(1)
                    // The new frame keeps the first frame's groupKey, passes null as its second
                    // argument and takes groupOffset, so [A, B, C] becomes [A', B, C].
                    contextTrace = listOf(ComposeStackTraceFrame(firstFrame.groupKey, null, groupOffset)) + rest
                }
                // The writer frames come first, followed by the context frames.
                return ComposeStackTrace(trace + contextTrace, context.sourceInformationEnabled)
            }
            5.toByte() -> {
                val awaiter = captured0 as Awaiter
                val passwords = captured1 as Passwords
                val ref = captured2 as Ref.IntRef
                // The awaiter is cancelled before the counter is adjusted.
                awaiter.cancel()
                val counter = passwords.json as AtomicInt
                val element = ref.element
                var current: Int
                // Compare-and-set loop: it rereads the value and retries until no other thread has
                // changed it in between. The value is decremented only when its four bits starting
                // at bit 27 equal ref.element; otherwise the same value is written back. For
                // example, 0x18000005 has 3 in those bits, so with element 3 it becomes
                // 0x18000004.
                do {
                    current = counter.get()
                } while (!counter.compareAndSet(current, if ((current ushr 27 and 0xf) == element) current - 1 else current))
                return Unit
            }
            6.toByte() -> {
                val block = captured0 as (Any?, Any?) -> Any?
                val ref = captured1 as Ref.ObjectRef<*>
                val ruler = captured2 as VerticalRuler
                val placeable = ref.element as LookaheadCapablePlaceable
                // The map and the per-ruler scope are created lazily and stored on the placeable,
                // so later calls with the same ruler reuse one ResettableRulerScope.
                var rulerScopes = placeable._rulerScopes
                if (rulerScopes == null) {
                    rulerScopes = MutableScatterMap()
                    placeable._rulerScopes = rulerScopes
                }
                var rulerScope = rulerScopes[ruler]
                if (rulerScope == null) {
                    rulerScope = ResettableRulerScope(placeable)
                    rulerScopes[ruler] = rulerScope
                }
                val scope = rulerScope as ResettableRulerScope
                // The flag is reset before every call, so after the block returns it reflects only
                // this call.
                scope.coordinatesAccessed = false
                block.invoke(scope, ruler)
                return Unit
            }
            7.toByte() -> {
                val layerBlock = captured0 as (Any?) -> Any?
                val coordinator = captured1 as NodeCoordinator
                val ref = captured2 as Ref.BooleanRef
                // Stays Rect.Zero when the outline has no bounds.
                var outlineBounds = Rect.Zero
                val graphicsLayerScope = NodeCoordinator.graphicsLayerScope
                // The block fills in the shared graphicsLayerScope, and every read after this sees
                // the values it set.
                layerBlock.invoke(graphicsLayerScope)
                // Both comparisons use the values stored on the coordinator by the last call that
                // detected a change.
                val shapeUnchanged = coordinator.lastShape == graphicsLayerScope.shape
                val clipChanged = coordinator.lastClip != graphicsLayerScope.clip
                val outline = graphicsLayerScope.shape.createOutline(
                    graphicsLayerScope.size,
                    graphicsLayerScope.layoutDirection,
                    graphicsLayerScope.graphicsDensity
                )
                graphicsLayerScope.outline = outline
                // A null outline has null bounds, which count as unchanged only if the cache also
                // holds null.
                val boundsUnchanged = coordinator.graphicsOutlineBoundsCache == outline?.bounds
                // The caller's ref is true exactly when the outline bounds differ from the cached
                // ones.
                ref.element = !boundsUnchanged
                // The coordinator's stored values are refreshed only when the shape, the clip or
                // the bounds changed.
                if (!shapeUnchanged || clipChanged || !boundsUnchanged) {
                    coordinator.lastShape = graphicsLayerScope.shape
                    coordinator.lastClip = graphicsLayerScope.clip
                    // The cache keeps the unrounded bounds, or Rect.Zero when there is no outline.
                    coordinator.graphicsOutlineBoundsCache = graphicsLayerScope.outline?.bounds ?: outlineBounds
                    val bounds = graphicsLayerScope.outline?.bounds
                    if (bounds != null) {
                        // lastOutlineBounds receives the bounds rounded through
                        // BundleKt.roundToIntRect and converted back to floats, unlike the
                        // unrounded cache.
                        val intBounds = BundleKt.roundToIntRect(bounds)
                        outlineBounds = Rect(
                            intBounds.left.toFloat(),
                            intBounds.top.toFloat(),
                            intBounds.right.toFloat(),
                            intBounds.bottom.toFloat()
                        )
                    }
                    coordinator.lastOutlineBounds = outlineBounds
                    // Semantics are invalidated only when an earlier call has already run the
                    // layer block, and only if the clip changed or the clip is on and the shape
                    // changed.
                    if (coordinator.wasLayerBlockInvoked && (clipChanged || coordinator.lastClip && !shapeUnchanged)) {
                        coordinator.layoutNode.invalidateSemantics()
                    }
                }
                // Set on every call, so the first call never invalidates semantics.
                coordinator.wasLayerBlockInvoked = true
                return Unit
            }
            8.toByte() -> {
                val view = captured0 as AbstractComposeView
                val listener = captured1 as `StandardMenuPopup$2`
                val poolingListener =
                    captured2 as `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
                // Detaches both listeners from the view, the attach-state listener and the one in
                // its pooling-container holder.
                view.removeOnAttachStateChangeListener(listener)
                BundleKt.getPoolingContainerListenerHolder(view).listeners.remove(poolingListener)
                return Unit
            }
            9.toByte() -> {
                val outputState = captured0 as MutableState<String>
                val counter = captured1 as ParcelableSnapshotMutableIntState
                val lines = (captured2 as State<*>).value as List<Nothing>
                // A null result leaves outputState and the counter untouched and returns false.
                val lastCommandOutput = getLastCommandOutput(lines)
                var changed = false
                if (lastCommandOutput != null) {
                    outputState.value = lastCommandOutput
                    // The counter goes up on every non-null result, even when the text equals the
                    // previous value.
                    counter.intValue = counter.intValue + 1
                    changed = true
                }
                return changed
            }
            10.toByte() -> {
                val emulator = captured0 as TerminalEmulatorImpl
                val callback = captured1 as (Any?) -> Any?
                val result = captured2
                // Locks are taken in the order damageLock, then imageStore; the callback runs
                // under both, while the flag and the update request run under damageLock alone.
                synchronized(emulator.damageLock) {
                    synchronized(emulator.imageStore) {
                        // A failed Result reaches the callback as false; any other value is passed
                        // on as it is.
                        callback.invoke(if (result is Result.Failure) false else result)
                    }
                    emulator.propertyChanged = true
                    emulator.requestProcessPendingUpdatesLocked()
                }
                return Unit
            }
            11.toByte() -> {
                val manager = captured0 as SelectionManager
                val onDismiss = captured1 as () -> Any?
                val state = captured2 as MutableState<Boolean>
                // The selection is cleared first, then onDismiss runs, then the flag is set to
                // false.
                manager.clearSelection()
                onDismiss.invoke()
                state.value = false
                return Unit
            }
            else -> {
                // captured0 and captured1 are read in the swapped order that the secondary
                // constructor stored them in.
                val state = captured1 as TerminalScreenState
                val scope = captured0 as CoroutineScope
                val animatable = captured2 as Animatable<*, *>
                // The scroll happens synchronously, before the animation coroutine for animatable
                // is launched.
                state.scrollToBottom()
                scope.launch(
                    block = `ModalBottomSheetKt$ModalBottomSheet$3$1$1`(animatable, null, 1.toByte())
                        as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
        }
    }
}
