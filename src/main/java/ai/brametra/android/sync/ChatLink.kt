package ai.brametra.android.sync

import java.time.Instant
import kotlinx.serialization.Serializable

/**
 * A chat link between the local agent and a peer agent, with separate [send] and [receive] scopes
 * plus the kinds of content ([images], [files]) and request/reply ([ask]) allowed on it.
 */
@Serializable
data class ChatLink(
    /** stable handle for this link. */
    val linkId: String,
    val peer: Peer,
    /** whether the local user consented to send to this peer. */
    val send: Boolean,
    /** whether the local user accepts what this peer sends. */
    val receive: Boolean,
    val images: Boolean,
    val files: Boolean,
    /** whether messages here may use request/reply (ask). */
    val ask: Boolean,
    /** absolute ISO-8601 expiry instant; null = no expiry. */
    val expiresAt: String? = null,
    /** the link's relay; null when none is set. */
    val relay: String? = null,
) {
    /**
     * Parse failures are swallowed, so a malformed timestamp returns null exactly like an absent
     * one, and callers cannot tell the two apart.
     */
    companion object {
        /** ISO-8601 instant -> epoch seconds; null when absent or unparseable. */
        fun seconds(s: String?): Long? = s?.let { runCatching { Instant.parse(it).epochSecond }.getOrNull() }
    }

    /**
     * Because keys defaults to null, serialized peers that omit keys still decode.
     */
    @Serializable
    data class Peer(
        /** display name of the peer. */
        val name: String,
        val server: String,
        /** the peer's relay keys, if known. */
        val keys: RelayKeys? = null,
    )
}
