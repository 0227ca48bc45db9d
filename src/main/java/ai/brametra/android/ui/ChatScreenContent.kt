package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember

/**
 * The open chat's screen: [evicted]'s chat, as the chat content draws it, with [opener]'s pages,
 * Files and terminals, a message handed back in the composer, and a fork opened by [onSwitchSession].
 */
@Composable
fun ChatScreenContent(
    connection: ServerConnection,
    evicted: SessionModel,
    nativeDaemonVersion: String?,
    appModel: AppModel,
    agentName: String,
    onBack: () -> Unit,
    onSwitchSession: (String) -> Unit,
    opener: ChatOpener?,
    ui: ChatUi,
    agents: List<AgentInfo>,
    sessionId: String,
) {
    ChatContent(
        ui, connection.server, agentName, evicted, onBack, emptyList(),
        onBack = onBack, onStop = evicted::stop, onCommand = evicted::send, folderPicker = { start, onDismiss, onPick -> remember(connection) { ChatScreenExternalLambda157(connection, 0) }(start, onDismiss, onPick, currentComposer, 0) },
        isBusy = ui.info.working, dictation = appModel.dictation, canCompact = true, draft = ui.handedBack?.text,
        onToggleMute = appModel.mute::toggle, opener = opener, onSwitchSession = onSwitchSession,
    )
}
