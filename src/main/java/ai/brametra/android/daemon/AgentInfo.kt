package ai.brametra.android.daemon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One agent entry as reported by the daemon. Only `id` is required; `name` falls back
 * to `id`, the flags default to false and everything else to null.
 */
@Serializable
data class AgentInfo(
    val id: String,
    val name: String = id,
    val version: String? = null,
    val tested: String? = null,
    val update: String? = null,
    val installed: Boolean = false,
    val ready: Boolean = false,
    val reason: String? = null,
    val keys: List<String>? = null,
    /**
     * Whether this agent's folder may be moved; null when the daemon doesn't report it.
     */
    @SerialName("can_move_folder")
    val canMoveFolder: Boolean? = null,
    /**
     * The agent's plan; null when the daemon doesn't report one.
     */
    val plan: AgentPlan? = null,
    val credential: String? = null,
)
