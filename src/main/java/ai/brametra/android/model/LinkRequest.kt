/*
 * Bundles server, session and request identifiers with a reason string.
 */
package ai.brametra.android.model

data class LinkRequest(
    val serverID: String,
    val sessionID: String,
    val requestID: String,
    val reason: String
)
