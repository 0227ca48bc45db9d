/*
 * Gives a menu item a no-argument action that closes the menu at once, then launches the unarchive
 * and the list reload in the given scope, so the caller returns before that work ends.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Closes the menu, unarchives [info], then re-fetches the archived list. */
internal class ArchivedChatsUnarchiveAction(
    private val scope: CoroutineScope,
    private val menu: MutableState<Boolean>,
    private val connection: ServerConnection,
    private val info: SessionInfo,
    private val problem: MutableState<String?>,
    private val chats: MutableState<List<SessionInfo>>,
) : () -> Unit {
    override fun invoke() {
        // Cleared before the launch, so the menu closes without waiting for the suspend work.
        menu.value = false
        // The work runs only as long as scope, so cancelling it can stop the unarchive or the
        // reload part-way.
        scope.launch {
            unarchiveChat(connection, info, problem, chats)
        }
    }
}
