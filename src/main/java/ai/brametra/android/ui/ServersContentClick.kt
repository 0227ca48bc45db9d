/*
 * Runs one of seven click actions chosen by kind, casting the three untyped slots to whatever that
 * kind needs. The actions are opening a chat for a server and session, closing a dialog flag while
 * storing a chosen forward, session or snippet in another state, deleting a saved forward or
 * snippet from the model, or clearing a flag and passing a string on. Because the slots are typed
 * Any, a wrong pairing of kind and arguments fails only when clicked, with a ClassCastException.
 * The secondary constructor fixes kind 4 and orders its arguments so the flag lands in onChat, the
 * session state in server and the session in info.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Server
import ai.brametra.android.model.Snippet
import androidx.compose.runtime.MutableState

internal class ServersContentClick(
    private val onChat: Any,
    private val server: Any,
    private val info: Any,
    private val kind: Int,
) : Function0<Unit> {

    constructor(
        info: SessionInfo,
        state: MutableState<Boolean>,
        state1: MutableState<SessionInfo?>,
    ) : this(state, state1, info, 4)

    override fun invoke() {
        when (kind) {
            // Kind 0 expects onChat to take the server id first and the session id second.
            0 -> (onChat as (String, String) -> Unit)(
                (server as Server).id,
                (info as SessionInfo).id,
            )
            1 -> {
                (server as MutableState<Boolean>).value = false
                (info as MutableState<SavedForward?>).value = onChat as SavedForward
            }
            2 -> {
                (info as MutableState<Boolean>).value = false
                val appModel = onChat as AppModel
                val item = server as SavedForward
                val id = item.id
                val forwards = appModel.forwards
                // The forward is stopped before its record leaves the saved list, and onChange is
                // then told that this id now maps to null.
                forwards.stop(id)
                val value = forwards._saved.value
                // Rebuilds the saved list without every entry whose id matches, so duplicates of
                // that id are all dropped; if nothing matches, a list with the same content is put
                // back.
                ArrayList<Any?>().let { destination ->
                    value.forEach { element ->
                        var shouldCopy = false
                        val forward = element as SavedForward
                        if (forward.id != id) {
                            shouldCopy = true
                        }
                        if (shouldCopy) {
                            destination.add(element)
                        }
                    }
                    forwards.put(destination)
                }
                forwards.onChange(id, null)
            }
            3 -> {
                // Kind 3 clears the flag held in info before handing the string held in server to
                // onChat.
                QrCodes.schedulesScreenLambda_15_0_1_0_1_2(info as MutableState<Boolean>, false)
                (onChat as (String) -> Unit)(server as String)
            }
            4 -> {
                (onChat as MutableState<Boolean>).value = false
                (server as MutableState<SessionInfo?>).value = info as SessionInfo
            }
            5 -> {
                (server as MutableState<Boolean>).value = false
                (info as MutableState<Snippet?>).value = onChat as Snippet
            }
            else -> {
                (info as MutableState<Boolean>).value = false
                val appModel = onChat as AppModel
                val snippet = server as Snippet
                val id = snippet.id
                val snippets = appModel.snippets
                val value = snippets._all.value
                // Same filter-and-put as kind 2, but on snippets and with no stop step; any kind
                // outside 0 to 5 lands here.
                ArrayList<Any?>().let { destination ->
                    value.forEach { element ->
                        var shouldCopy = false
                        val currentSnippet = element as Snippet
                        if (currentSnippet.id != id) {
                            shouldCopy = true
                        }
                        if (shouldCopy) {
                            destination.add(element)
                        }
                    }
                    snippets.put(destination)
                }
                snippets.onChange(id, null)
            }
        }
    }
}
