package ai.brametra.android.ui

import ai.brametra.android.model.Server
import ai.brametra.android.sync.ChatConnection

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.VerticalDivider
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.IntentCompat

// Pieces the app's root composes around navigation: the chat locals, the signed-out steps,
// the empty detail pane, and what an incoming share intent carries.

/** The wrens chats draw with, or null when plain chat icons are chosen. */
val LocalChatWrens = staticCompositionLocalOf<ChatWrens?> { null }

/**
 * Finds the chat a link joins to a chat: (server id, session id, peer title) to that peer's chat,
 * or null when no link joins them.
 */
val LocalPeerChat = staticCompositionLocalOf<(String, String, String) -> Any?> { { _, _, _ -> null } }

/** Which step the signed-out account screen shows. */
enum class SignedOutView { CHOOSE, PASSWORD, QR, CREATE, RECOVER }

/**
 * The peer chat that a saved link joins to chat [sessionId] on [serverId], found by the other
 * end's title; null when no link does or the other end's server is not saved here.
 */
internal fun of(
    connections: List<ChatConnection>,
    servers: List<Server>,
    serverId: String,
    sessionId: String,
    peer: String,
): PeerChat? {
    val other = connections
        .firstNotNullOfOrNull { link -> link.ends(serverId, sessionId)?.second?.takeIf { it.title == peer } }
        ?: return null
    val server = servers.firstOrNull { it.id == other.serverId } ?: return null
    return PeerChat(server, other.sessionId)
}

/** What a SEND or SEND_MULTIPLE intent carries, or null for any other intent or an empty share. */
fun from(intent: Intent): Shared? {
    val uris = ArrayList<Uri>()
    when (intent.action) {
        Intent.ACTION_SEND ->
            IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)?.let { uris.add(it) }
        Intent.ACTION_SEND_MULTIPLE ->
            IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)?.let { uris.addAll(it) }
        else -> return null
    }
    val text = intent.getStringExtra(Intent.EXTRA_TEXT)
    if (text == null && uris.isEmpty()) return null
    return Shared(text, uris)
}

/** The detail pane of a list/detail layout while nothing is picked in the list. */
@Composable
fun NothingOpen() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            "Nothing open",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}


/** Wide screens: the list beside the detail of what is picked in it. */
@Composable
fun ListDetail(list: @Composable () -> Unit, detail: @Composable () -> Unit) {
    Row(Modifier.fillMaxSize()) {
        Box(Modifier.weight(0.4f).fillMaxHeight()) { list() }
        VerticalDivider()
        Box(Modifier.weight(0.6f).fillMaxHeight()) { detail() }
    }
}
