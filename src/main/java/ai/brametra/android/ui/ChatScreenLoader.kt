/*
 * Builds the list of model choices offered by other installed agents: loadModels filters the
 * shared agent list, asks the server connection for each agent's options and publishes the results
 * into the others state.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.model.ServerConnection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ChatScreenLoader(
    private val agents: MutableState<List<AgentInfo>>,
    private val ui: State<ChatUi>,
    private val connection: ServerConnection,
    private val others: MutableState<List<AgentModels>>,
) {
    suspend fun loadModels() {
        // Leaves out uninstalled agents and the agent the current chat uses, read from ui. Agents
        // with no option in category "model" are also dropped below.
        val targets = agents.value.filter { it.installed && it.id != ui.value.info.agent }
        // Agents whose options fail to load are skipped.
        others.value = targets.mapNotNull { info ->
            runCatching { connection.agentOptions(info.id) }.getOrNull()
                ?.find { option: ConfigOption -> option.category == "model" }
                ?.let { AgentModels(info.id, info.name, it) }
        }
    }
}
