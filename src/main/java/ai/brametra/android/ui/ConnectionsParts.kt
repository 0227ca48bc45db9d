package ai.brametra.android.ui

import ai.brametra.android.MainActivityModelLambdas
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.RelayState
import ai.brametra.android.model.Server
import ai.brametra.android.sync.AccountState
import ai.brametra.android.sync.ChatConnection
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

// What the connections screen and its connect dialog call and no other file holds.

/** The wren's size beside a chat's name in a connection's heading, and in a traffic row. */
val CONNECTION_HEADING_WREN: Dp = 18.dp
val CONNECTION_ROW_WREN: Dp = 14.dp

/** A connected chat's mark: a dot in its server's colour; nothing for a chat no saved server holds. */
@Composable
internal fun ConnectionWren(chat: PeerChat?, size: Dp) {
    if (chat == null) return
    Box(
        Modifier.size(size).clip(CircleShape)
            .background(ServerLook.palette(chat.server).glyph(isDarkTheme()))
            .testTag("wren:" + chat.sessionId),
    )
}

/** One chat's connections over its screen (moved from `MainActivityLambda.kt`): server and chat ids. */
@Composable
internal fun ConnectionsPage(model: AppModel, host: String, user: String, shown: MutableState<Boolean>) {
    // Host and user go in as a pair, and closing the screen hides it.
    ConnectionsScreen(model, host to user) { shown.value = false }
}

/** A chat's name as the model labels it: its live title, else the title saved on the end. */
fun AppModel.chatTitle(end: ChatConnection.End): String = MainActivityModelLambdas(this, 3)(end) as String

/** Whether a connection's messages travel through the relay, as the two ends' servers allow. */
fun AppModel.relayState(connection: ChatConnection): RelayState = MainActivityModelLambdas(this, 5)(connection) as RelayState

/** Removing a connection is synced to the account: a locked account is unlocked first. */
suspend fun AppModel.signInToRemoveConnection() {
    if (sync.state.value is AccountState.SignedIn && sync.needsUnlock.value) error("Unlock your Hewy account first.")
}

/** The relay choice saved for a connection (null: the servers decide). */
fun AppModel.relayPolicyProposed(connection: ChatConnection): Boolean? =
    chatConnections.connection(connection.id)?.relayOff

/** Writes a connection's link again to both its chats, with [relayOverride] as its relay choice. */
suspend fun AppModel.reissueConnection(connection: ChatConnection, relayOverride: Boolean?) =
    relay.update(connection.copy(relayOff = relayOverride))

/**
 * The connect dialog of a chat ([serverId], [sessionId], [title]): picks the other chat, or edits
 * [seededConnection], through [ConnectDialogBody] and [ConnectDialogContent].
 */
@Composable
internal fun ConnectDialog(
    model: AppModel, serverId: String, sessionId: String, title: String,
    seededConnection: ChatConnection? = null, onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val servers = model.store.onSaved.collectAsStateWithLifecycle()
    val menuOpen = remember { mutableStateOf(false) }
    val chosen = remember { mutableStateOf<Pair<String, SessionInfo>?>(null) }
    val others = remember(serverId, sessionId) {
        ArrayList(model.connections.values.flatMap { c -> c.sessions.value.map { c.serverID to it } }
            .filterNot { it.first == serverId && it.second.id == sessionId })
    }
    val thisSends = remember { mutableStateOf(seededConnection?.aSends ?: true) }
    val otherSends = remember { mutableStateOf(seededConnection?.bSends ?: true) }
    val images = remember { mutableStateOf(seededConnection?.images ?: false) }
    val files = remember { mutableStateOf(seededConnection?.files ?: false) }
    val ask = remember { mutableStateOf(seededConnection?.ask ?: false) }
    val duration = remember { mutableStateOf(if (seededConnection?.expiresAt != null) "keep" else "forever") }
    val error = remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (seededConnection != null) "Connection" else "Connect to Another Chat") },
        text = {
            ConnectDialogBody(
                seededConnection, model, servers, menuOpen, chosen, others,
                thisSends, otherSends, images, files, ask, duration, error,
            )()
        },
        confirmButton = {
            ConnectDialogContent(
                seededConnection, scope, model, chosen, thisSends, otherSends, duration, images, files, ask, error,
                onDismiss, serverId, sessionId, title,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
