package ai.brametra.android.model

import kotlinx.serialization.Serializable

// One ledger row: a message, when it came, between whom, and its status.
@Serializable
data class Traffic(
    val messageID: String, val at: Long, val fromTitle: String,
    val toTitle: String, val preview: String, val status: String,
    // Optional origin of the message; null when not given.
    val fromServer: String? = null, val fromSession: String? = null
)
