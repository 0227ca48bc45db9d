/*
 * Serves ChatConfig for a chat that has no session yet. Reads go through to the host and app
 * state, while writes only change sessionInfo and draftConfig in memory, and changed() republishes
 * the chat. applyDraft merges a patch, keys and remembered choices, and when the agent changes it
 * wipes earlier choices and reloads options in the chat's scope.
 */
package ai.brametra.android.daemon

import ai.brametra.android.model.PlainError
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

// [ChatConfig.Env] for a draft. There is no session yet, so chosen options are kept in memory.
class DraftChatConfigEnv(private val chat: DraftChat) : ChatConfig.Env {
    override val agents get() = chat.host.agents.value
    override val library get() = chat.host.app.apiKeys._keys.value
    override val keyDefaults get() = chat.host.app.apiKeys.defaults.value
    /**
     * Gives an empty collection when there is no server.
     */
    override val keyChoices get() = chat.host.server?.storedKeyChoices.orEmpty()
    override val info get() = chat.sessionInfo
    override fun isDraft() = true
    override val sessionId get() = chat.sessionInfo.id

    override suspend fun call(
        method: String,
        params: JsonObject
    ) = chat.host.call(method, params)

    override suspend fun defaultKeyNames() =
        chat.host.defaultKeyNames()

    /**
     * Does nothing for a draft.
     */
    override suspend fun ensureKeys(
        refs: Map<String, String>
    ) = Unit

    override fun keysSent(refs: Map<String, String>) {
        // An empty map is stored as null, so "no keys" has one form.
        chat.sessionInfo = chat.sessionInfo.copy(keys = refs.ifEmpty { null })
    }

    override fun remember(option: ConfigOption, name: String, choice: String) {
        // name is ignored; the choice is keyed by option id and a later one for the same option
        // overwrites it.
        chat.draftConfig[option.id] = choice
    }

    override fun applyDraft(
        channelPatch: (SessionInfo) -> SessionInfo,
        agentName: String?,
        chosen: Map<String, String>?,
        remembered: Map<String, String>
    ) {
        val previousAgent = chat.sessionInfo.agent
        // The patch is applied first, so the keys and agent set below override whatever it sets.
        var updated = channelPatch(chat.sessionInfo)
        // null keeps the patched keys; an empty map clears them to null.
        if (chosen != null) updated = updated.copy(keys = chosen.ifEmpty { null })
        // A null name or the same name counts as no change: previous "a" and agentName "a" keep
        // draftConfig intact.
        val agentChanged = agentName != null && agentName != previousAgent
        // Never carry previous choices to a new agent.
        if (agentChanged) chat.draftConfig.clear()
        // remembered is added after the clear, so those choices survive an agent switch.
        chat.draftConfig.putAll(remembered)
        if (agentChanged) updated = updated.copy(agent = agentName)
        chat.sessionInfo = updated
        if (agentChanged) {
            // Launched after sessionInfo is stored, so the new agent is already in place when
            // options load.
            chat.scope.launch { chat.loadOptions(agentName) }
        }
    }

    /**
     * Summaries are dropped for a draft.
     */
    override fun summary(summary: JsonObject) = Unit
    override fun changed() {
        chat.publish()
    }

    /**
     * The server's display name may be null when there is no server.
     */
    override fun message(e: Exception) = PlainError.message(chat.host.server?.displayName, e)
}
