/*
 * Models the ways one server can be given a key: no key, the agent's plan, a stored API key, or
 * the server's own key. Each variant carries its env and builds a display title.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.model.ApiKey

// A key choice for one server.
sealed interface ServerKeyOption {
    val title: String
    data class NoKey(val env: String, val note: String?) : ServerKeyOption {
        override val title get() = "No Key"
    }
    data class Plan(val env: String, val agent: AgentInfo) : ServerKeyOption {
        /**
         * Requires agent.plan to be non-null. An unsigned plan reads as an invitation, e.g. "Use
         * your Pro…".
         */
        override val title get() = if (agent.plan!!.signedIn) agent.plan.name else "Use your ${agent.plan.name}…"
    }
    data class Key(val env: String, val key: ApiKey, val here: Boolean) : ServerKeyOption {
        /**
         * A blank label falls back to "Key", giving e.g. "Key (•••• 1234)".
         */
        override val title get() = "${key.label.ifBlank { "Key" }} (•••• ${key.last4})"
    }
    data class ServersKey(val env: String) : ServerKeyOption {
        override val title get() = "The Server's Key"
    }
}
