package ai.brametra.android.daemon

/**
 * messageId is a field apart from the item id; status, reason and linkId may be null.
 */
data class PeerOut(
    override val id: String,
    val messageId: String,
    val to: String,
    val text: String,
    val status: String?,
    val reason: String?,
    val linkId: String?,
) : TranscriptItem
