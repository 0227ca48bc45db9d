package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.navigation.NavHostController

/**
 * The pane beside a chat list on wide screens: the open chat, or "Nothing open" while none is.
 * classId 1 is the server list's, whose [open] state holds "server/session"; classId 0 a server's
 * own chats', whose state holds a session of [server]. Closing the chat empties the state, and a
 * chat it opens (a fork, a linked chat) takes its place in the pane.
 */
class MarkdownKtExternalSyntheticLambda2(
    val classId: Byte,
    val open: MutableState<*>,
    val model: AppModel,
    val nav: NavHostController,
    val server: String? = null,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = callComposable(composer, changed) { Pane() }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Pane() {
        val state = open as MutableState<String?>
        val value = state.value
        if (value == null) {
            NothingOpen()
            return
        }
        val serverId = if (classId.toInt() == 1) value.substringBefore('/') else server!!
        // Keyed by the open chat, so another chat gets fresh remembered state.
        key(value) {
            ChatScreen(model, serverId, value.substringAfter('/'), { state.value = null }, { session ->
                state.value = if (classId.toInt() == 1) "$serverId/$session" else session
            })
        }
    }
}
