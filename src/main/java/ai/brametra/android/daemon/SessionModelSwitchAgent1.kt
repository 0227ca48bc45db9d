package ai.brametra.android.daemon

import ai.brametra.android.model.ServerConnection
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Switches a session to another agent through the `session.set_agent` JSON-RPC call
 * and applies the returned session summary.
 */
class SessionModelSwitchAgent1(
  private val model: SessionModel,
  private val agent: String,
  private val option: ConfigOption,
  private val value: String,
) {
  private lateinit var connection: ServerConnection

  suspend fun switchAgent() {
    connection = model.connection

    // Send the current selections of this agent's keys.
    val keys: Map<String, String> =
      connection.agents.value
        .firstOrNull { it.id == agent }
        ?.let { info ->
          connection.keysForSwitch(
            info,
            model.events.state.info.keys ?: emptyMap()
          )
        }
        ?: emptyMap()
    val paramsObj = mutableMapOf<String, JsonElement>(
      "session_id" to JsonPrimitive(model.id),
      "agent" to JsonPrimitive(agent),
      "config" to JsonObject(mapOf(option.id to JsonPrimitive(value))),
    )
    // The "keys" field is omitted entirely when the agent is not listed or has no keys to send.
    if (keys.isNotEmpty()) paramsObj["keys"] = JsonObject(keys.mapValues { JsonPrimitive(it.value) })
    // A non-object result throws ClassCastException, so nothing after this point runs.
    val result =
      connection.call(
        "session.set_agent",
        JsonObject(paramsObj),
      ) as JsonObject
    // A missing "session" leaves the summary as it was, but the default below is still remembered.
    result["session"]?.let { model.summaryChanged(DaemonJson.decodeFromJsonElement<SessionInfo>(it)) }
    // Remember the chosen value as the default for this server and agent.
    connection.app.chatDefaults.remember(connection.serverID, agent, option, value)
  }
}
