/*
 * Adapts a SessionModel to ChatConfig.Env. Reads come from the live session info, the connection's
 * agent list, and the app's key library and defaults, while daemon calls go through the
 * connection. Edits write the model's info or its published UI state, passing the info through
 * config.looks when it is set.
 */
package ai.brametra.android.daemon

import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.ChatDefaults
import ai.brametra.android.model.PlainError
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonObject

/** Values the option layer reads and edits. */
internal class ConfigEnv(private val model: SessionModel) : ChatConfig.Env {
    override val info: SessionInfo get() = model.info
    override val agents: List<AgentInfo> get() = model.connection.agents.value
    override val library: List<ApiKey> get() = model.connection.app.apiKeys._keys.value
    override val keyDefaults: Map<String, String> get() = model.connection.app.apiKeys.defaults.value
    override val sessionId: String get() = model.id
    /**
     * Empty when the connection has no server.
     */
    override val keyChoices: Map<String, String>
        get() = model.connection.server?.storedKeyChoices.orEmpty()

    override suspend fun call(method: String, params: JsonObject) =
        model.connection.call(method, params)

    override fun summary(params: JsonObject) {
        // Only params carrying a session entry update the summary; other params are ignored.
        params["session"]?.let {
            model.summaryChanged(
                DaemonJson.decodeFromJsonElement(SessionInfo.serializer(), it),
            )
        }
    }

    override fun keysSent(keys: Map<String, String>) {
        // The info is replaced before the UI update, so the looks function sees the new keys.
        model.info = model.info.copy(keys = keys)
        // Publish the info, passed through the config's looks when it has them.
        model._ui.update { ui ->
            val info = model.config.looks?.invoke(model.info) ?: model.info
            ui.copy(info = info)
        }
    }

    override fun message(e: Exception): String =
        PlainError.message(model.connection.server?.displayName, e)

    /**
     * Reduces the server's key list to its set of fingerprints.
     */
    override suspend fun serverKeys(): Set<String> =
        model.connection.keyList().keys.map { it.fingerprint }.toSet()

    override suspend fun defaultKeyNames(): Set<String> =
        model.connection.defaultKeyNames()

    override suspend fun ensureKeys(keys: Map<String, String>) {
        model.connection.ensureLibraryKeys(keys)
    }

    override fun changed() {
        // Publish the info, passed through the config's looks, with the config's line.
        model._ui.update { ui ->
            val info = model.config.looks?.invoke(model.info) ?: model.info
            ui.copy(info = info, modelLine = model.config.line)
        }
    }

    // A different agent starts from an empty config.
    override fun remember(option: ConfigOption, agent: String, value: String) {
        val connection = model.connection
        val serverID = connection.serverID
        val app = connection.app.chatDefaults
        // Only options in a remembered category are stored, one entry per server.
        if (option.category !in ChatDefaults.REMEMBERED) return
        val entry = app.get(serverID)
        // Example: if the entry holds agent a with config {x:1} and agent b sets y to 2, the
        // stored config becomes {y:2} under agent b; for agent a it would be {x:1, y:2}.
        val config = if (entry.agent == agent) entry.config else emptyMap()
        app.set(serverID, entry.copy(agent = agent, config = config + (option.id to value)))
    }
}
