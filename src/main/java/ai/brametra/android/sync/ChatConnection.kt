package ai.brametra.android.sync

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class ChatConnection(
    val id: String,
    val a: End,
    val b: End,
    val aSends: Boolean,
    val bSends: Boolean,
    val images: Boolean,
    val files: Boolean,
    val ask: Boolean,
    /**
     * Expiry as an ISO-8601 instant, or null when the link does not expire.
     * Expiry is evaluated on read in [isLive].
     */
    val expiresAt: String? = null,
    val paused: Boolean = false,
    /** Whether the relay is switched off for this link, or null when unset. */
    val relayOff: Boolean? = null,
    val createdAt: String,
    val updatedAt: String,
) {
    /**
     * A link runs only while it is not paused and has not passed its expiry.
     * An expiry that cannot be parsed does not count as passed.
     */
    fun isLive(now: Instant = Instant.now()): Boolean {
        if (paused) return false
        val expires = expiresAt ?: return true
        // An expiry equal to now already counts as passed, so a link expiring at noon is not live
        // at noon.
        val expired = runCatching { Instant.parse(expires) <= now }.getOrDefault(false)
        return !expired
    }

    /**
     * This session's end, and the other end, or null when neither end belongs
     * to this session.
     */
    fun ends(serverId: String, sessionId: String): Pair<End, End>? = when {
        // End a is checked first, so if both ends match this session, a is taken as its own end.
        a.serverId == serverId && a.sessionId == sessionId -> a to b
        b.serverId == serverId && b.sessionId == sessionId -> b to a
        else -> null
    }

    /**
     * Ends match only on serverId and sessionId together.
     */
    @Serializable
    data class End(
        val serverId: String,
        val sessionId: String,
        val title: String,
        /** Relay keys for this end, or null when it has none. */
        val relayKeys: RelayKeys? = null,
    )
}
