/*
 * A serializable set of chat defaults in which every field has a default, so stored JSON with
 * missing fields still decodes.
 */
package ai.brametra.android.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatDefault(
    val agent: String? = null,
    val config: Map<String, String> = emptyMap(),
    val folder: String? = null,
    val permissions: String? = null,
    val keys: Map<String, String> = emptyMap(),
)
