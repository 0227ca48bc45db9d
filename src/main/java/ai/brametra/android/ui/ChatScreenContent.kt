package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.daemon.plainText
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack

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
    var draft by remember(sessionId) { mutableStateOf("") }
    Scaffold(
        topBar = {
            TopAppBar(
                { Text(ui.info.title ?: agentName) },
                navigationIcon = { AppBarIcon(Icons.AutoMirrored.Filled.ArrowBack, "Back", onBack) },
                colors = appTopBarColors(),
            )
        },
    ) { inset ->
        Column(Modifier.fillMaxSize().padding(inset)) {
            LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                items(ui.rows, key = { it.key }) { row ->
                    val item = (row as? TranscriptRow.Single)?.item
                    Text(
                        when (item) {
                            is TranscriptItem.User -> plainText(item.content)
                            is TranscriptItem.Agent -> item.text
                            else -> row.key
                        },
                        Modifier.padding(12.dp),
                    )
                }
            }
            Row(Modifier.fillMaxWidth().padding(8.dp)) {
                OutlinedTextField(draft, { draft = it }, Modifier.weight(1f))
                TextButton({ if (draft.isNotBlank()) { evicted.send(draft); draft = "" } }) { Text("Send") }
            }
        }
    }
}
