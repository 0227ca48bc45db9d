/*
 * Serializable option record where id and name are required and kind defaults empty.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.Serializable

@Serializable
data class ApprovalOption(
    val id: String,
    val name: String,
    val kind: String = ""
)
