@file:Suppress("INVISIBLE_REFERENCE")

/*
 * One FlowCollector serves four unrelated jobs chosen by kind, with its four Any fields cast to
 * different types in each branch. Kind 0 asks for earlier history near the top of the list, kind 1
 * counts press, hover and focus interactions for an indication and redraws it, kind 2 starts or
 * ends a text input session, and any other kind runs a job for each emitted value, cancelling the
 * one before. The caller must pass fields that match the kind, because a wrong type fails at the
 * cast with a ClassCastException.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import androidx.compose.foundation.DefaultDebugIndication.DefaultDebugIndicationInstance
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.endInputSession
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.startInputSession
import androidx.compose.runtime.MutableState
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextInputService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.launch

private class TranscriptCollector(
    private val actions: Any,
    private val moreBefore: Any,
    private val readingBack: Any,
    private val stillRestoring: Any,
    private val kind: Byte
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
        0 -> {
            // The value is the first visible item index; indices 0 to 3 trigger and 4 does not.
            // Loading also needs more history, reading back turned on and no restore running, so
            // it never competes with the restore's own paging.
            val firstVisible = value as Int
                            if (firstVisible <= 3 && (moreBefore as MutableState<Boolean>).value && (readingBack as MutableState<Boolean>).value && !(stillRestoring as MutableState<Boolean>).value) {
                                (actions as ChatActions).loadEarlier()
                            }
        }
        // Release and Cancel both undo a Press, so each counter goes back to zero however an
        // interaction ends. Overlapping interactions keep a counter above zero: two presses and
        // one release leave 1, which still counts as pressed.
        1 -> {
            // count press, hover and focus interactions and redraw when any state flips
                            when (val interaction = value as Interaction) {
                                is PressInteraction.Press -> (actions as Ref.IntRef).element++
                                is PressInteraction.Release,
                                is PressInteraction.Cancel -> (actions as Ref.IntRef).element--
                                is HoverInteraction.Enter -> (moreBefore as Ref.IntRef).element++
                                is HoverInteraction.Exit -> (moreBefore as Ref.IntRef).element--
                                is FocusInteraction.Focus -> (readingBack as Ref.IntRef).element++
                                is FocusInteraction.Unfocus -> (readingBack as Ref.IntRef).element--
                            }
                            // Each flag is written only when it differs, so invalidateDraw runs at
                            // most once per emission and only when something visible changed.
                            var changed = false
                            val pressed = (actions as Ref.IntRef).element > 0
                            if ((stillRestoring as DefaultDebugIndicationInstance).isPressed != pressed) {
                                stillRestoring.isPressed = pressed
                                changed = true
                            }
                            val hovered = (moreBefore as Ref.IntRef).element > 0
                            if (stillRestoring.isHovered != hovered) {
                                stillRestoring.isHovered = hovered
                                changed = true
                            }
                            val focused = (readingBack as Ref.IntRef).element > 0
                            if (stillRestoring.isFocused != focused) {
                                stillRestoring.isFocused = focused
                                changed = true
                            }
                            if (changed) stillRestoring.invalidateDraw() else Unit
        }
        2 -> {
            // start an input session while enabled and focused, otherwise end it
                        if (value as Boolean && (actions as LegacyTextFieldState).hasFocus)
                            // The session uses the selection manager's current value and offset
                            // mapping. A false value or lost focus ends the session instead.
                            startInputSession(moreBefore as TextInputService, actions as LegacyTextFieldState, (readingBack as TextFieldSelectionManager).value, stillRestoring as ImeOptions, (readingBack as TextFieldSelectionManager).offsetMapping)
                        else endInputSession(actions as LegacyTextFieldState)
        }
        else -> {
            // cancel the block for the previous value before launching one for the latest
            (actions as Ref.ObjectRef<Job?>).element?.let { previous ->
                                previous.cancel(ChildCancelledException("Child of the scoped flow was cancelled"))
                                // Joining after the cancel waits for the old job to finish, so two
                                // blocks never run at once.
                                previous.join()
                            }
                            // The new job goes into the shared ref, so the next emission can
                            // cancel it. The block receives the transform, the downstream
                            // collector and this value.
                            actions.element = (moreBefore as CoroutineScope).launch(block = TransformLatestBlock(readingBack as ChannelFlowTransformLatest<Any?, Any?>, stillRestoring as FlowCollector<Any?>, value, null))
        }
        }
    }
}
