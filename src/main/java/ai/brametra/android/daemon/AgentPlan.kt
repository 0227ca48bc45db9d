/*
 * Serializable plan record in which only id must be present when decoding.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys signed_in and sign_in map to the camelCase properties.
 */
@Serializable
data class AgentPlan(
    val id: String,
    val name: String = "",
    @SerialName("signed_in")
    val signedIn: Boolean = false,
    val replaces: List<String> = emptyList(),
    @SerialName("sign_in")
    val signIn: String? = null,
    val limits: Boolean? = null
)
