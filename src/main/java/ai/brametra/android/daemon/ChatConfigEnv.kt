/*
 * Host interface that ChatConfig uses for server calls, session state, key handling and change
 * notices. isDraft, applyDraft and serverKeys have defaults, so an implementation that overrides
 * none of them is never a draft.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.json.JsonObject

interface `ChatConfig$Env` {
    suspend fun call(method: String, params: JsonObject): JsonObject
    val sessionId: String
    val info: SessionInfo
    val agents: List<AgentInfo>
    val library: List<SkillEntry>
    fun summary(result: JsonObject)
    fun remember(option: ConfigOption, agent: String, value: String)
    /**
     * runConfigure checks this first, and when it is true applyDraft runs in place of any server
     * call.
     */
    fun isDraft(): Boolean = false
    fun applyDraft(
        look: (SessionInfo) -> SessionInfo,
        agent: String,
        keys: Map<String, String?>?,
        config: Map<String, String>,
    ) {}

    suspend fun defaultKeyNames(): List<String>

    suspend fun ensureKeys(keys: Map<String, String?>)
    fun keysSent(keys: Map<String, String?>)

    suspend fun serverKeys(): List<String>? = null

    val keyChoices: Map<String, String>

    val keyDefaults: Map<String, String?>

    fun message(e: Exception): String

    fun changed()
}
