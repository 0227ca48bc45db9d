package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

/**
 * The server list's "open a chat" (classId 1, the one its caller makes): on wide screens the chat
 * opens beside the list, the detail state holding "server/session" as the detail pane reads it;
 * otherwise its own route opens.
 */
class MarkdownLambda13(
    val classId: Int,
    val controller: NavHostController,
    val detail: State<String?>,
    val twoPane: Boolean,
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(server: Any?, session: Any?): Any? {
        if (twoPane) {
            (detail as MutableState<String?>).value = "$server/$session"
        } else {
            controller.navigate("chat/$server/$session")
        }
        return Unit
    }
}
