/*
 * Picks one of two bodies by classId. Branch 0 builds an ImeInputView for the passed Context,
 * attaches a key listener, stores it in the captured state and returns it; any other classId
 * copies the emulator's current snapshot into the screen state.
 */
@file:Suppress("UNCHECKED_CAST")

package org.talrelix.terminal

import android.content.Context
import androidx.compose.runtime.MutableState

// Two lambda bodies merged into one Function1, selected by classId.
class TerminalLambda24(
    val captured0: Any?,
    val captured1: Any?,
    val classId: Byte,
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (classId) {
            0.toByte() -> {
                val handler = captured0 as KeyboardHandler
                val inputViewState = captured1 as MutableState<ImeInputView?>
                val context = p1 as Context
                val inputView = ImeInputView(context, handler)
                inputView.setOnKeyListener(TerminalLambda50(inputView))
                // Stored before returning, so the state holds the same view that the caller
                // receives.
                inputViewState.value = inputView
                return inputView
            }
            else -> {
                val screenState = captured0 as TerminalScreenState
                val emulator = captured1 as TerminalEmulatorImpl
                screenState.updateSnapshot(emulator.snapshot.value)
                return Unit
            }
        }
    }
}
