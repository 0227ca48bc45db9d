/*
 * Shows content shared from another app and lists the chats of each saved server so the user can
 * drop it into one. ShareScreen previews the text, counts the files it leaves out and gives each
 * server one list item; ShareServerChats lists that server's chats, and a tap calls shareInto,
 * which puts the text back into the chat's session as an unsent message. The chat opens only when
 * shareInto returns true. Files are never passed on; only the text travels.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale
import java.util.UUID

/** Route `share`: what another app shared, and the chats of every server to leave it in. Picking a
 *  chat puts the shared text in its message box and opens it; [onClose] drops the share. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareScreen(model: AppModel, shared: Shared, onClose: () -> Unit, onOpen: (String, String) -> Unit) {
    // The saved servers are collected with lifecycle awareness, so collection pauses while the
    // screen is stopped.
    val servers by model.store.onSaved.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Share To") },
                navigationIcon = { IconButton(onClick = onClose) { Icon(Icons.Filled.Close, "Cancel") } },
            )
        },
    ) { inner ->
        LazyColumn(Modifier.padding(inner)) {
            // Null text adds no preview item. Long text is cut to four lines here, but shareInto
            // still receives all of it.
            shared.text?.let { text ->
                item { Text(text, Modifier.padding(16.dp), maxLines = 4, style = MaterialTheme.typography.bodyMedium) }
            }
            // Only the number of shared URIs is shown. None of them reach any chat.
            if (shared.uris.isNotEmpty()) {
                item {
                    Text(
                        "Files aren't added from here yet: ${shared.uris.size} left out.",
                        Modifier.padding(horizontal = 16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            for (server in servers) {
                // Each item is keyed by server id so the list keeps its identity when servers
                // change. Duplicate keys make a LazyColumn throw.
                item(key = server.id) { ShareServerChats(model, server, shared, onOpen) }
            }
        }
    }
}

@Composable
private fun ShareServerChats(model: AppModel, server: Server, shared: Shared, onOpen: (String, String) -> Unit) {
    // All of this server's chats are drawn inside its single list item, not as separate lazy
    // items.
    val chats by model.connection(server.id).sessions.collectAsStateWithLifecycle()
    Text(server.displayName, Modifier.padding(start = 16.dp, top = 12.dp), style = MaterialTheme.typography.titleSmall)
    for (chat in chats) {
        // A null or blank title shows as "New chat". A tap opens the chat only when shareInto
        // succeeds.
        ListItem(
            headlineContent = { Text(chat.title?.takeIf { it.isNotBlank() } ?: "New chat") },
            modifier = Modifier.clickable { if (shareInto(model, server.id, chat.id, shared)) onOpen(server.id, chat.id) },
        )
    }
}

/** Leaves the shared text in the chat's message box, as a message handed back for sending. False
 *  when the chat is no longer listed. */
internal fun shareInto(model: AppModel, serverId: String, chat: String, shared: Shared): Boolean {
    val connection = model.connection(serverId)
    // A chat that is no longer listed gives false, so the tap does nothing.
    val info = connection.session(chat) ?: return false
    val session = connection.model(info)
    val text = shared.text ?: ""
    // Null or blank text gives back nothing, yet still returns true, so the chat opens with its
    // message box unchanged.
    if (text.isNotBlank()) {
        // The message gets a fresh random id, lowercased with Locale.ROOT so the device locale
        // never changes it. It carries two empty lists and the session's current lastSeq.
        session.giveBack(
            PendingMessage(UUID.randomUUID().toString().lowercase(Locale.ROOT), text, emptyList(), emptyList(), session.events.state.lastSeq),
        )
        // publish runs only after something was given back.
        session.publish()
    }
    return true
}
