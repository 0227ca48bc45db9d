/*
 * Pairs a Server with a session id string, equal when both match.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server

internal data class PeerChat(
    val server: Server,
    val sessionId: String,
)
