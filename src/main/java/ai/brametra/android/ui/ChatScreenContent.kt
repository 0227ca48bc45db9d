package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatFind
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.rememberCoroutineScope
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The open chat's screen: its title bar, its transcript and the composer, for [evicted]. */
@Composable
fun ChatScreenContent(
    connection: ServerConnection,
    evicted: SessionModel,
    nativeDaemonVersion: String?,
    appModel: AppModel,
    agentName: String,
    onBack: () -> Unit,
    onSwitchSession: (String) -> Unit,
    ui: ChatUi,
    agents: List<AgentInfo>,
    sessionId: String,
) {
    val scope = rememberCoroutineScope()
    // The finder reads the transcript through the host, refreshed on every composition.
    val host = remember(sessionId) { FindHost() }
    host.rowsNow = ui.rows
    host.earlierNow = ui.earlier
    host.loadingNow = ui.loadingEarlier
    host.loadEarlierAction = remember(evicted) { evicted::loadEarlier }
    host.topRow = { null }
    val openWork = remember(sessionId) { mutableStateSetOf<String>() }
    host.openWork = openWork.toSet()
    val find = remember(sessionId) { ChatFind(scope, host) }
    LaunchedEffect(ui.rows, openWork.toSet()) { find.refresh() }
    val menuOpen = remember { mutableStateOf(false) }
    var renaming by remember { mutableStateOf(false) }
    var dialog by remember { mutableStateOf<String?>(null) }
    Scaffold(
        topBar = {
            ChatBar(find, ui, agentName, menuOpen, evicted, onBack, evicted::stop, { renaming = true }, { dialog = it }, onBack)
        },
    ) { inset ->
        Column(Modifier.fillMaxSize().padding(inset).consumeWindowInsets(inset).windowInsetsPadding(WindowInsets.ime)) {
            ui.error?.let { error ->
                Box(Modifier.padding(horizontal = 16.dp, vertical = 8.dp).clickable { evicted.dismissError() }) { ErrorBanner(error) }
            }
            ChatTranscript(find, ui, evicted, openWork, Modifier.weight(1f).fillMaxWidth())
            ChatComposer(evicted, ui.info.id, appModel.dictation, appModel::openAIKey, null)
        }
    }
    if (renaming) {
        // Starts from the current title, or empty when the chat has none.
        var name by remember { mutableStateOf(ui.info.title ?: "") }
        AlertDialog(
            onDismissRequest = { renaming = false },
            confirmButton = { TextButton({ evicted.rename(name); renaming = false }) { Text("Rename") } },
            dismissButton = { TextButton({ renaming = false }) { Text("Cancel") } },
            title = { Text("Rename chat") },
            text = { OutlinedTextField(name, { name = it }, singleLine = true) },
        )
    }
    if (dialog == "delete") AlertDialog(
        onDismissRequest = { dialog = null },
        confirmButton = { TextButton({ dialog = null; evicted.delete(onBack) }) { Text("Delete") } },
        dismissButton = { TextButton({ dialog = null }) { Text("Cancel") } },
        title = { Text("Delete ${ui.info.title ?: "this chat"}?") },
        text = { Text("This can't be undone.") },
    )
}
