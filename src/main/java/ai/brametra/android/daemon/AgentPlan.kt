package ai.brametra.android.daemon

import kotlinx.serialization.Serializable

/**
 * Only id is required; absent fields take these defaults when decoded.
 */
@Serializable
data class AgentPlan(
    val id: String,
    val name: String = "",
    val signedIn: Boolean = false,
    val replaces: List<String> = emptyList(),
    val signIn: String? = null,
    val limits: Boolean? = null
)
