package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Runs an action on an archived chat, shows its error if any, and reloads the archived chats. */
internal class ArchivedChatsLoadAction(private val connection: ServerConnection, private val sessionID: SessionInfo, private val lists: MutableState<String?>, private val filtered: MutableState<List<SessionInfo>>, private val kind: Int) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null result clears any error shown earlier, and the reload follows whatever attempt
        // returns.
        lists.value = QrCodes.attempt(ArchivedChatsLoadAttempt(connection, sessionID, kind)) as String?
        (QrCodes.loadArchivedChats(connection, lists, filtered))
    }
}
