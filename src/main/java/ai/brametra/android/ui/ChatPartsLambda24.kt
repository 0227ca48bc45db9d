/*
 * Bundles many small deferred actions into one class. The constructor stores a target and a kind,
 * and invoke casts the target to the type that kind expects and runs one step on it. Depending on
 * the branch it returns Unit, true or a computed result. Kinds 0 to 28 each have their own branch,
 * and any other value falls through to saving a SaveableHolder's value. A target of the wrong type
 * for its kind fails with ClassCastException when invoked, not at construction. The secondary
 * constructor always uses kind 25, which calls the stored function and returns true.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.sync.SyncPausedNotice
import android.app.RemoteAction
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.getDurationScale
import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.AndroidEdgeEffectOverscrollFactory
import androidx.compose.foundation.CombinedClickableNode
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.ScrollableAreaNode
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.selection.ToggleableNode
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.TextClassificationHelperApi28
import androidx.compose.foundation.text.contextmenu.modifier.collectTextContextMenuData
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuToolbarHandlerNode
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.material.ripple.AndroidRippleNode
import androidx.compose.material3.ModalBottomSheetDialogWrapper
import androidx.compose.material3.SheetState
import androidx.compose.material3.SliderState
import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.IntRect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import java.io.File

/** Deferred actions, picked by [kind] and applied to [target]. */
@Suppress("UNCHECKED_CAST")
class MasterKeyTransition(private val target: Any?, private val kind: Byte) : () -> Any? {

    constructor(action: Function0<*>, controller: SoftwareKeyboardController) : this(action, 25.toByte())

    override fun invoke(): Any? {
        return when (kind.toInt()) {
            0 -> {
                // Reads the file once and removes it.
                val file = target as File
                // readBytes throws if the file cannot be read, so delete runs only after a
                // successful read. The Boolean from delete is discarded, so the bytes are returned
                // even when deletion fails.
                val bytes = file.readBytes()
                file.delete()
                bytes
            }
            // update retries the copy against concurrent writers, so only attachOpen changes and
            // other fields set meanwhile are kept.
            1 -> {
                (target as SessionModel)._ui.update { it.copy(attachOpen = false) }
                Unit
            }
            2 -> {
                // A null saved position counts as being at the end, so the new state starts true.
                val saved = target as ChatPositions.Saved?
                mutableStateOf(saved?.atEnd ?: true)
            }
            3 -> {
                val transfer = target as Transfer
                // Float division: done 3 and total 4 give 0.75, and a total of 0 yields NaN or
                // infinity instead of throwing.
                transfer.done.toFloat() / transfer.total
            }
            4 -> {
                val state = target as ParcelableSnapshotMutableIntState
                // Reads then writes the same state, raising the count by one per call.
                state.intValue = state.intValue + 1
                Unit
            }
            // Builds a new input object on each call for the given dispatcher.
            5 -> OnBackPressedDispatcher.OnBackPressedEventInput(target as OnBackPressedDispatcher)
            // Reads the motion duration scale carried in the scope's coroutine context.
            6 -> getDurationScale((target as CoroutineScope).coroutineContext)
            7 -> {
                val state = target as SeekableTransitionState<*>
                val transition = state.transition
                // With no transition attached, the total duration is reset to 0.
                state.totalDurationNanos = transition?.totalDurationNanos ?: 0L
                Unit
            }
            // A node without a long-click handler does nothing, but true is returned either way.
            8 -> {
                (target as CombinedClickableNode).onLongClick?.invoke()
                true
            }
            9 -> {
                val node = target as ScrollableAreaNode
                // The cast accepts null, but a factory of another type throws. With no factory
                // both fields become null. Otherwise a fresh edge effect is built from the
                // factory's context, density, glow colour and padding.
                val factory = node.currentValueOf(LocalOverscrollFactory) as AndroidEdgeEffectOverscrollFactory?
                node.localOverscrollFactory = factory
                node.localOverscrollFactoryCreatedOverscrollEffect = if (factory != null) {
                    AndroidEdgeEffectOverscrollEffect(factory.context, factory.density, factory.glowColor, factory.glowDrawPadding)
                } else {
                    null
                }
                Unit
            }
            // Returns the target unchanged, as the AnnotatedString case below also does.
            10 -> target as Rect
            11 -> {
                val node = target as ToggleableNode
                // Passes the inverse of the current value; node.value itself changes only if the
                // callback updates it.
                node.onValueChange.invoke(!node.value)
                Unit
            }
            12 -> target as AnnotatedString
            13 -> (target as LegacyTextFieldState).layoutResult
            // Creates a fresh scroller position for the given orientation, starting at offset 0.
            14 -> TextFieldScrollerPosition(target as Orientation, 0f)
            15 -> (target as IntRect).topLeft
            // Asks the provider for its current menu data on every call.
            16 -> (target as TextContextMenuDataProvider).data()
            17 -> {
                (target as TextContextMenuSession).close()
                Unit
            }
            18 -> {
                // Fires the action's pending intent through the API 28 helper.
                TextClassificationHelperApi28.sendPendingIntent((target as RemoteAction).actionIntent)
                Unit
            }
            19 -> {
                val node: Modifier.Node = target as TextContextMenuToolbarHandlerNode
                // A detached node yields TextContextMenuData.Empty instead of collecting from the
                // tree.
                if (node.isAttached) node.collectTextContextMenuData() else TextContextMenuData.Empty
            }
            // The key "input_method" is the value of Context.INPUT_METHOD_SERVICE; the context
            // comes from the view held by the notice.
            20 -> ((target as SyncPausedNotice).context as View).context
                .getSystemService("input_method") as InputMethodManager
            // The false argument marks the connection as not a full editor.
            21 -> BaseInputConnection((target as LegacyTextInputMethodRequest).view, false)
            22 -> {
                // Clearing the substitution changes the text shown, so semantics, measurement and
                // drawing are all invalidated; the simple-string case below repeats the same
                // steps.
                val node = target as TextAnnotatedStringNode
                node.textSubstitution = null
                node.invalidateSemantics()
                node.invalidateMeasurement()
                node.invalidateDraw()
                true
            }
            23 -> {
                val node = target as TextStringSimpleNode
                node.textSubstitution = null
                node.invalidateSemantics()
                node.invalidateMeasurement()
                node.invalidateDraw()
                true
            }
            // Only redraws the ripple; nothing else on the node changes.
            24 -> {
                (target as AndroidRippleNode).invalidateDraw()
                Unit
            }
            25 -> {
                (target as Function0<*>).invoke()
                true
            }
            // Forwards to the wrapper's dismiss callback.
            26 -> {
                (target as ModalBottomSheetDialogWrapper).onDismissRequest.invoke()
                Unit
            }
            // Returns the motion spec used by the sheet's anchored dragging.
            27 -> (target as SheetState).anchoredDraggableMotionSpec
            28 -> {
                val state = target as SliderState
                // The finish callback fires only when no drag is in progress, and not at all when
                // none is set.
                if (!state.isDragging) {
                    state.onValueChangeFinished?.invoke()
                }
                Unit
            }
            else -> {
                // Saves through the holder's saver, with the holder as scope. A null value throws
                // IllegalArgumentException before the saver runs.
                val holder = target as SaveableHolder<Any?>
                val saver = holder.saver
                val value = holder.value
                if (value != null) {
                    with(saver) { holder.save(value) }
                } else {
                    throw IllegalArgumentException("Value should be initialized")
                }
            }
        }
    }
}
