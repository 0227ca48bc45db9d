package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.markRead
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

/** One open chat. */
@Composable
fun ChatScreen(
    model: AppModel,
    serverId: String,
    sessionId: String,
    onBack: () -> Unit,
    onSwitchSession: (String) -> Unit,
) {
    val connection = model.connection(serverId)
    val sessions by connection.sessions.collectAsStateWithLifecycle()
    val agents by connection.agents.collectAsStateWithLifecycle()
    val listing = sessions.find { it.id == sessionId }

    // Keyed only on whether the listing exists, so the chat's model is fetched once when the
    // session appears and is dropped when it leaves the list. Edits to the listing itself do not
    // refetch it.
    val evicted = remember(listing != null) { listing?.let { connection.model(it) } }

    if (evicted == null) {
        val current by connection.status.collectAsStateWithLifecycle()
        // "Missing" is claimed only once connected with a non-empty session list. An unloaded or
        // disconnected list shows the loading state instead.
        val showMissing = current.state == ConnectionState.CONNECTED && sessions.isNotEmpty()
        // The login gate applies even before the chat's model loads.
        if (current.needsLogin) {
            QrCodes.LoginNeeded(model, connection.server)
            return
        }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (showMissing) {
                QrCodes.EmptyState(
                    "This chat isn't here",
                    "It was archived or deleted on another device.",
                ) {
                    TextButton(onClick = onBack) { Text("Back") }
                }
            } else {
                AgentOps.Busy("Loading the chat…")
            }
        }
        return
    }

    val ui by evicted.ui.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Re-runs whenever the chat's sequence, working state or history wait changes.
    val lastSeq = ui.info.lastSeq
    val working = ui.info.working
    val awaitingHistory = ui.awaitingHistory
    LaunchedEffect(lastSeq, working, awaitingHistory) {
        // Receives the ui snapshot from the composition that launched this run.
        evicted.gatedChatEffect(ui, lifecycle)
    }

    // The installed agent's name, otherwise the session's agent id with its
    // first letter capitalized.
    val installedAgent = agents.find { it.id == ui.info.agent }
    val agentName = installedAgent?.name
        ?: ui.info.agent.let {
            if (it.isNotEmpty()) {
                // Locale.ROOT keeps the capital letter the same whatever the device language is.
                it.replaceFirstChar { c -> c.uppercase(Locale.ROOT) }
            } else {
                it
            }
        }

    val daemonVersion = connection.status.collectAsStateWithLifecycle().value.daemonVersion
    ChatScreenContent(
        connection = connection, evicted = evicted,
        nativeDaemonVersion = daemonVersion,
        appModel = model, agentName = agentName,
        onBack = onBack, onSwitchSession = onSwitchSession,
        ui = ui, agents = agents,
        sessionId = sessionId,
    )
}

/**
 * The route's compiled-level call: the chat [session] of [server], back, and another chat opened by
 * id (on the JVM the same signature as the composable's own, hence the other name).
 */
@Suppress("UNCHECKED_CAST")
@JvmName("ChatScreenRoute")
fun ChatScreen(model: AppModel, server: String, session: String, onBack: Function0<Unit>, onOpen: Function1<Any?, Any?>, composer: Composer, changed: Int) =
    callComposable(composer, changed) { ChatScreen(model, server, session, onBack, onOpen as (String) -> Unit) }

/** While the screen shows the chat, it is read: the daemon is told up to its last event. */
suspend fun SessionModel.gatedChatEffect(ui: ChatUi, lifecycle: Lifecycle) {
    val shown = ui.info.lastSeq
    if (!ui.attached || ui.awaitingHistory || shown <= lastMarked || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
    lastMarked = shown
    markRead(shown)
}
