/*
 * Builds JSON params for a chat session and sends them through a caller-supplied suspend function
 * that takes a method name and params and returns the reply. The combined request is tried first;
 * only one daemon error code switches to separate requests, and which ones depends on whether an
 * agent is given.
 */
package ai.brametra.android.model

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.CoreException

object ChatConfigure {
    /**
     * Send the prepared chat configuration. Tries the combined
     * `session.configure` first; if the daemon rejects it with code -32601
     * it falls back to `session.set_agent`, or to `session.set_keys` and
     * `session.set_config`. Returns the last reply.
     */
    suspend fun send(
        reply: suspend (String, JsonObject) -> JsonElement,
        sessionId: String,
        agent: String?,
        keys: Map<String, String>?,
        config: Map<String, String>,
    ): JsonElement {
        try {
            return reply("session.configure", buildJsonObject {
                put("session_id", sessionId)
                if (agent != null) put("agent", agent)
                // A non-null but empty keys map is still sent here as an empty object, while the
                // set_agent path drops it.
                if (keys != null) put("keys", JsonObject(keys.mapValues { JsonPrimitive(it.value) }))
                if (config.isNotEmpty()) put("config", JsonObject(config.mapValues { JsonPrimitive(it.value) }))
            })
        } catch (e: CoreException.Daemon) {
            // Any other daemon error is rethrown unchanged, and other exception types are not
            // caught at all.
            if (e.code != -32601L) throw e
        }
        if (agent != null) {
            return reply("session.set_agent", buildJsonObject {
                put("session_id", sessionId)
                put("agent", agent)
                if (config.isNotEmpty()) put("config", JsonObject(config.mapValues { JsonPrimitive(it.value) }))
                if (!keys.isNullOrEmpty()) put("keys", JsonObject(keys.mapValues { JsonPrimitive(it.value) }))
            })
        } else {
            // When keys is null and config is empty, no request is sent and this empty object is
            // returned.
            var result: JsonElement = JsonObject(emptyMap())
            if (keys != null) {
                result = reply("session.set_keys", buildJsonObject {
                    put("session_id", sessionId)
                    put("keys", JsonObject(keys.mapValues { JsonPrimitive(it.value) }))
                })
            }
            // One request is sent per option, in map iteration order, and each reply overwrites
            // result. If one call throws, the earlier requests have already been sent.
            for ((optId, value) in config) {
                result = reply("session.set_config", buildJsonObject {
                    put("session_id", sessionId)
                    put("option_id", optId)
                    put("value", value)
                })
            }
            return result
        }
    }
}
