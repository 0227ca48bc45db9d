/*
 * Serializable plan item whose status defaults to pending and priority to null.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.Serializable

@Serializable
data class PlanEntry(
    val content: String,
    val status: String = "pending",
    val priority: String? = null,
)
