package ai.brametra.android.sync

import kotlinx.serialization.Serializable

/** A single API key entry. */
@Serializable
data class SyncedApiKey(
    val label: String,
    val envName: String,
    val value: String,
    val addedAt: String? = null,
    val movedFrom: String? = null,
)
