package ai.brametra.android.sync

import kotlinx.serialization.Serializable

/**
 * Per-provider choice of which account to show for a watched plan. Wire entries hold
 * `"provider/account"` values; only the account part is kept. Null = no explicit choice.
 */
@Serializable
data class SyncedWatchedPlans(val claude: String? = null, val chatgpt: String? = null) {
    companion object {
        /** Build from the wire map keyed by provider; values not prefixed with their provider are dropped. */
        fun of(map: Map<String, String>): SyncedWatchedPlans {
            // Example: {"claude": "claude/work", "chatgpt": "work"} yields claude = "work",
            // chatgpt = null; a missing key also gives null.
            return SyncedWatchedPlans(
                claude = map["claude"]?.takeIf { it.startsWith("claude/") }?.removePrefix("claude/"),
                chatgpt = map["chatgpt"]?.takeIf { it.startsWith("chatgpt/") }?.removePrefix("chatgpt/"),
            )
        }
    }
}
