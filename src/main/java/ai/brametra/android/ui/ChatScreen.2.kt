package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.Dictation
import ai.brametra.android.model.Server
import ai.brametra.android.model.Vpn
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

@Composable
fun ChatContent(
    ui: ChatUi,
    server: Server?,
    text: String,
    actions: ChatActions,
    onClose: () -> Unit,
    suggestions: List<String>,
    onOpenFolder: (String) -> Unit = {},
    onBack: () -> Unit,
    onCancel: () -> Unit = {},
    onStop: () -> Unit,
    onCommand: (String) -> Unit,
    /** Folder picker: (start folder, dismiss, pick). Null hides folder browsing. */
    folderPicker: (@Composable (start: String?, onDismiss: () -> Unit, onPick: (String) -> Unit) -> Unit)?,
    isBusy: Boolean,
    dictation: Dictation,
    canCompact: Boolean,
    draft: String?,
    onToggleMute: () -> Unit,
    vpn: Vpn? = null,
    peers: List<SessionInfo> = emptyList(),
    onMention: (String) -> Unit = {},
    opener: ChatOpener? = null,
    header: @Composable () -> Unit = {},
    footer: @Composable () -> Unit = {},
) {
    val rows = ui.rows
    val info = ui.info
    ServerLook.palette(server)
    val menuOpen = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val id = info.id
    // Keyed on the chat id, so switching chats gives a fresh host and finder. The placeholder
    // values only cover the gap until the assignments below run in the same composition.
    val host = remember(id) {
        FindHost().apply {
            rowsNow = emptyList()
            openWork = emptySet()
            loadEarlierAction = {}
            topRow = { null }
        }
    }
    // The finder runs on this composable's scope, so its work is tied to this screen staying
    // composed.
    val find = remember(id) { ChatFind(scope, host) }
    // Kept per chat id, so the set of open work rows empties when another chat is shown.
    val openWork = remember(id) { mutableStateSetOf<String>() }
    // The finder reads the transcript through the host, refreshed on every composition.
    host.rowsNow = rows
    host.earlierNow = ui.earlier
    host.loadingNow = ui.loadingEarlier
    // The host gets a plain copy rather than the live state set, so the finder reads a fixed
    // snapshot.
    host.openWork = openWork.toSet()
    // Remembered per actions object, so the host keeps the same function reference between
    // compositions.
    host.loadEarlierAction = remember(actions) { actions::loadEarlier }
    // toSet() makes a new set each time, but effect keys compare by equality. The finder refreshes
    // only when the rows or the contents of the set change.
    LaunchedEffect(rows, openWork.toSet()) { find.refresh() }

    var renaming by remember { mutableStateOf(false) }
    var dialog by remember { mutableStateOf<String?>(null) }
    // With no server there are no wrens, so the look falls back to a default WrenLook and peer
    // chats do nothing.
    val wrens = LocalChatWrens.current.takeIf { server != null }
    val autoScroll = remember { mutableStateOf(true) }
    // An approval or question still waiting on the user.
    val waiting = rows.any { row ->
        val item = (row as? TranscriptRow.Single)?.item
        (item is TranscriptItem.Approval && !item.resolved) ||
            (item is TranscriptItem.Question && item.closed == null)
    }
    val wrenState = WrenState.of(info, waiting = waiting)
    // Stays the default WrenLook when wrens has no look stored for this server and chat.
    val look = server?.let { wrens?.look?.invoke(it.id, id) } ?: WrenLook()
    val peerChats = LocalPeerChats.current
    val onPeerChat = remember(server, peerChats, ui, wrens) {
        { peer: String -> if (server != null && wrens != null) peerChats(server, ui.info, peer) }
    }
    var lookSheet by remember { mutableStateOf(false) }
    if (lookSheet && wrens != null && server != null) {
        WrenLookSheet(
            wrens.drawing,
            ServerLook.palette(server),
            look,
            remember(wrens, server, ui) { { picked: WrenLook -> wrens.setLook(server.id, ui.info.id, picked) } },
            remember { { lookSheet = false } },
        )
    }

    SafeLinks {
        ChatBody(
            find, ui, vpn, server, text, { dialog = it }, onClose, wrens, look, wrenState, autoScroll,
            opener, peers, onMention, menuOpen, actions, onOpenFolder, onBack, onCancel, onStop,
            { renaming = true }, { lookSheet = true }, footer, suggestions, draft, isBusy, dictation,
            onToggleMute, onCommand, onPeerChat, host, openWork,
        )
    }

    // Each key opens at most one dialog. Any other value, including null, shows none.
    when (dialog) {
        "delete" -> AlertDialog(
            onDismissRequest = { dialog = null },
            confirmButton = {
                TextButton(onClick = {
                    dialog = null
                    actions.delete()
                    onClose()
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { dialog = null }) { Text("Cancel") } },
            title = { Text("Delete ${ui.info.title ?: "this chat"}?") },
            text = { Text("This can't be undone.") },
        )
        "folder" -> {
            // Remembered inside this branch, so reopening the dialog starts again from info.cwd.
            // Browsing only fills the field; nothing is saved until Save is pressed.
            var folder by remember { mutableStateOf(info.cwd) }
            var picking by remember { mutableStateOf(false) }
            if (picking && folderPicker != null) {
                folderPicker(
                    folder.takeIf { it.isNotBlank() },
                    remember { { picking = false } },
                    remember { { path: String -> folder = path } },
                )
            }
            AlertDialog(
                onDismissRequest = { dialog = null },
                confirmButton = {
                    TextButton(onClick = {
                        actions.setFolder(folder)
                        dialog = null
                    }) { Text("Save") }
                },
                dismissButton = { TextButton(onClick = { dialog = null }) { Text("Cancel") } },
                title = { Text("Working folder") },
                text = {
                    Column {
                        OutlinedTextField(value = folder, onValueChange = { folder = it }, singleLine = true)
                        if (folderPicker != null) {
                            TextButton(onClick = { picking = true }) { Text("Browse…") }
                        }
                    }
                },
            )
        }
        "draftFolder" -> if (folderPicker != null) {
            // Unlike "folder", a pick here is saved at once and closes the dialog, with no confirm
            // step.
            folderPicker(
                info.cwd.takeIf { it.isNotBlank() },
                remember { { dialog = null } },
                remember(actions) {
                    { path: String ->
                        actions.setFolder(path)
                        dialog = null
                    }
                },
            )
        }
        "goal" -> {
            // Both fields start empty each time the dialog opens; the current goal is not loaded
            // into them.
            var goal by remember { mutableStateOf("") }
            var doneWhen by remember { mutableStateOf("") }
            AlertDialog(
                onDismissRequest = { dialog = null },
                confirmButton = {
                    TextButton(onClick = {
                        actions.setGoal(goal, doneWhen)
                        dialog = null
                    }) { Text("Set") }
                },
                dismissButton = { TextButton(onClick = { dialog = null }) { Text("Cancel") } },
                title = { Text("Goal") },
                text = {
                    Column {
                        OutlinedTextField(value = goal, onValueChange = { goal = it }, label = { Text("Goal") })
                        OutlinedTextField(value = doneWhen, onValueChange = { doneWhen = it }, label = { Text("Done when") })
                    }
                },
            )
        }
        "settings" -> ChatSettings(
            info,
            server?.displayName ?: "",
            text,
            actions,
            canCompact && (vpn != null || ui.commands.any { it.name.removePrefix("/") == "compact" }),
            remember {
                {
                    // The settings dialog is closed before stopping, so it does not stay on screen
                    // over the stopped chat.
                    dialog = null
                    onStop()
                }
            },
            remember(vpn) {
                {
                    dialog = null
                    vpn?.toggle()
                }
            },
            remember { { dialog = null } },
            vpn != null,
        )
        else -> {}
    }

    if (renaming) {
        // Starts from the current title, or empty when the chat has none.
        var name by remember { mutableStateOf(info.title ?: "") }
        AlertDialog(
            onDismissRequest = { renaming = false },
            confirmButton = {
                TextButton(onClick = {
                    actions.rename(name)
                    renaming = false
                }) { Text("Rename") }
            },
            dismissButton = { TextButton(onClick = { renaming = false }) { Text("Cancel") } },
            title = { Text("Rename chat") },
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true) },
        )
    }
}
