/*
 * When invoked, sets [state1] to null for kind 0 or to false for any other kind, then moves the
 * session to the String held in [state].
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.SessionModel
import androidx.compose.runtime.MutableState

// Moves the session to the chosen target and dismisses the picker.
class ChatScreenLambda39(
    private val actions: ChatActions,
    private val state1: MutableState<Boolean?>,
    private val state: MutableState<String?>,
    private val kind: Byte
) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
    0 -> {
                // The cast of state.value to String throws if no target is held and the value is
                // null.
                state1.value = null
                (actions as SessionModel).moveTo(state.value as String)
            }
    else -> {
                state1.value = false
                (actions as SessionModel).moveTo(state.value as String)
            }
        }
    }
}
