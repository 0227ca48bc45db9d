package ai.brametra.android.model

import ai.brametra.android.sync.ChatConnection
import kotlinx.coroutines.launch

/** Deletes a saved forward made here: stops it if it runs, drops it, and hands the delete on to sync. */
fun AppModel.removeForward(id: String) {
    forwards.removeSynced(id)
    sync.forwardChanged(id, null)
}

/** Saves an edited connection between chats and writes its link to both servers. */
fun AppModel.saveConnection(connection: ChatConnection) {
    scope.launch { relay.update(connection) }
}

/** Removes a connection between chats: its record here, and its link on each end's chat. */
suspend fun AppModel.removeConnection(connection: ChatConnection) = relay.remove(connection)

/** Moves a forward whose port was taken to the next free port above it, saves it and starts it there. */
fun Forwards.useNextPort(id: String) {
    val forward = forward(id) ?: return
    val next = Forwards.nextFreePort(forward, portTaken.value[id] ?: forward.listenPort) ?: return
    val moved = forward.copy(listenPort = next)
    save(moved)
    start(moved)
}
