/*
 * A menu click handler whose mode is fixed by the constructor that built it. Kind 0 closes the
 * menu and launches ArchivedChatsLoadAction for the chat, which stores the attempt's error in
 * problem and reloads chats. Kind 1 closes the menu and launches a schedule action built from id
 * and onDone.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.DictationRunLambda
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Closes the menu and launches either an archived-chat action or a schedule action.
 */
internal class ArchivedChatsScreenAction private constructor(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val menu: MutableState<Boolean>,
    private val connection: ServerConnection,
    private val problem: MutableState<String?>,
    private val info: SessionInfo?,
    private val chats: MutableState<List<SessionInfo>>?,
    private val id: String?,
    private val onDone: Function1<String, Unit>?,
) : Function0<Unit> {
    /**
     * Leaves id and onDone null, so only kind 0 may use info and chats.
     */
    constructor(scope: CoroutineScope, menu: MutableState<Boolean>, connection: ServerConnection, info: SessionInfo, problem: MutableState<String?>, chats: MutableState<List<SessionInfo>>) : this(0, scope, menu, connection, problem, info, chats, null, null)
    constructor(menu: MutableState<Boolean>, connection: ServerConnection, id: String, onDone: Function1<String, Unit>, scope: CoroutineScope, problem: MutableState<String?>) : this(1, scope, menu, connection, problem, null, null, id, onDone)

    override fun invoke() {
        when (kind) {
            0 -> {
                menu.value = false
                scope.launch(block = ArchivedChatsLoadAction(connection, info!!, problem, chats!!, 1))
            }
            else -> {
                (QrCodes.setMenuExpanded(menu, false))
                // The !! cannot throw here, because only the second constructor sets kind 1, and
                // it always supplies id and onDone.
                val lambda = DictationRunLambda(connection, id!!, onDone!!, 5)
                scope.launch(block = SchedulesScreenAct(lambda, problem, 0))
            }
        }
    }
}
