/*
 * Runs one chat action picked by classId. Archive and mark-unread first close the shared menu
 * state, then act through actions, then call function.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import androidx.compose.runtime.MutableState

// Chat menu actions: 0 deletes, 1 archives, anything else marks the chat unread.
class ChatScreenLambda76(val actions: ChatActions, val function: () -> Unit, val state: MutableState<Any?>, val classId: Byte) : () -> Unit {
    override fun invoke(): Unit { when (classId.toInt()) {
        0 -> { state.value = null
            // Delete passes function on instead of calling it here, so when it runs is left to
            // actions.delete.
            actions.delete(function) }
        1 -> { setChatMenuExpanded(state, false)
            actions.archive()
            function() }
        else -> { setChatMenuExpanded(state, false)
            actions.markUnread()
            function() }
    } }
}
