/*
 * Starts a new terminal for kind 0, or new files for any other kind. With exactly one server, the
 * action runs at once on that server's id. With zero or several servers, it only stores the action
 * name in pending.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.runtime.MutableState

internal class ServersScreenLambda9(
    private val function: (String, String) -> Unit,
    private val servers: MutableState<List<Server>>,
    private val pending: MutableState<String?>,
    private val kind: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> if (servers.value.size == 1) {
                function(servers.value[0].id, "newterminal")
            } else {
                pending.value = "newterminal"
            }
            else -> if (servers.value.size == 1) {
                function(servers.value[0].id, "newfiles")
            } else {
                pending.value = "newfiles"
            }
        }
    }
}
