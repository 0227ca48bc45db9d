/*
 * Click handlers that flip, set or clear a value held in shared state.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

object PaywallToggleLambda {
    class Toggle(val state: MutableState<Any?>) : () -> Unit {
        override fun invoke() {
            // The cast throws when the value is null or not a Boolean, so toggling after Clear
            // fails instead of treating null as false.
            state.value = !(state.value as Boolean)
        }
    }
    class ToggleAlt(val state: MutableState<Any?>) : () -> Unit {
        override fun invoke() {
            state.value = !(state.value as Boolean)
        }
    }
    class SetTrue(val state: MutableState<Any?>) : () -> Unit {
        override fun invoke() {
            state.value = true
        }
    }
    class SetFalse(val state: MutableState<Any?>) : () -> Unit {
        override fun invoke() {
            state.value = false
        }
    }
    class Clear(val state: MutableState<Any?>) : () -> Unit {
        override fun invoke() {
            state.value = null
        }
    }
}
