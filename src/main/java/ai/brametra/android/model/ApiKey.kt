package ai.brametra.android.model

import kotlinx.serialization.Serializable

/**
 * One API key, identified by its fingerprint and last four characters.
 */
@Serializable
data class ApiKey(
    val fingerprint: String,
    val label: String,
    val envName: String,
    val last4: String,
    val addedAt: Long,
    val movedFrom: String? = null,
)
