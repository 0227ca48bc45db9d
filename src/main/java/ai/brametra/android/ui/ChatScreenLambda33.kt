/*
 * Runs a session action when invoked: kind 0 clears [state] to null and passes [function] to
 * delete, while kind 1 and any other kind set [state] to false, stop the session and then call
 * [function].
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.SessionModel
import androidx.compose.runtime.MutableState

// Session actions fired from the chat screen; [kind] selects which one runs.
class ChatScreenLambda33(
    private val actions: ChatActions,
    private val function: () -> Unit,
    private val state: MutableState<Any?>,
    private val kind: Byte
) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
    0 -> {
                // The cast assumes actions is a SessionModel; any other ChatActions throws
                // ClassCastException here.
                state.value = null
                (actions as SessionModel).delete(function)
            }
    1 -> {
                state.value = false
                (actions as SessionModel).stop()
                function()
            }
    else -> {
                state.value = false
                (actions as SessionModel).stop()
                function()
            }
        }
    }
}
