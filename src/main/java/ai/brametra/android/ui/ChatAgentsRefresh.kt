package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Refresh the agents a mid-chat switch can go to, each installed, ready and not the current agent,
 * together with its "model" option, read from that agent's own options. A failed read or a missing
 * model option leaves its agent out. */
class ChatAgentsRefresh(private val agents: MutableState<List<AgentInfo>>, private val ui: MutableState<ChatUi>, private val connection: ServerConnection, private val others: MutableState<List<AgentModels>>) {
    suspend fun run(scope: CoroutineScope) {
        // Agents are queried one after another in list order, and others is assigned once after
        // every read finishes, so it never shows a partial list. With no qualifying agent it
        // becomes empty.
        others.value = agents.value

            .filter { it.installed && it.ready && it.id != ui.value.info.agent }

            .mapNotNull { a ->

                val model = runCatching { connection.agentOptions(a.id) }.getOrNull()

                    ?.firstOrNull { it.category == "model" }

                model?.let { AgentModels(a.id, a.name, it) }

            }
    }
}
