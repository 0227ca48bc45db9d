package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState

/** Permanently deletes an archived chat, then re-fetches the archived list. */
internal suspend fun deleteArchivedChat(
    connection: ServerConnection,
    info: SessionInfo,
    problem: MutableState<String?>,
    chats: MutableState<List<SessionInfo>>,
) {
    // problem takes whatever attemptFiles returns, replacing any earlier message.
    problem.value = attemptFiles { connection.deleteChat(info.id) }
    // The reload runs even after a failed call, and receives problem, so it can replace that
    // message.
    loadArchivedChats(connection, problem, chats)
}

/** Unarchives [info] then re-fetches the archived list. */
internal suspend fun unarchiveChat(
    connection: ServerConnection,
    info: SessionInfo,
    problem: MutableState<String?>,
    chats: MutableState<List<SessionInfo>>,
) {
    problem.value = attemptFiles { connection.unarchive(info.id) }
    loadArchivedChats(connection, problem, chats)
}
