/*
 * Click handlers that hand the text held in state to a callback, either raw or trimmed, or clear a
 * flag and report null.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

object PaywallSubmitLambda {
    class Submit(val onSubmit: (Any?) -> Unit, val state: MutableState<Any?>) : () -> Unit {
        override fun invoke() {
            onSubmit(state.value as String)
        }
    }
    class SubmitTrimmed(val onSubmit: (Any?) -> Unit, val state: MutableState<Any?>) : () -> Unit {
        override fun invoke() {
            onSubmit((state.value as String).trim())
        }
    }
    class Dismiss(val onSubmit: (Any?) -> Unit, val state: MutableState<Any?>) : () -> Unit {
        override fun invoke() {
            // The flag is cleared before the callback runs, so the callback already sees false.
            state.value = false
            onSubmit(null)
        }
    }
}
