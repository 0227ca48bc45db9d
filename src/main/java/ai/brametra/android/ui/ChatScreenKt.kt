/*
 * Shows one chat from a server's connection. ChatScreen finds the session in the connection's
 * session list and shows a login gate, a missing-chat notice or a loading spinner until it has a
 * session model. Once it has one, it marks the chat read while the screen is resumed. It then
 * passes the chat's UI state, the agent name and the reply-file, opener and connect-card locals to
 * ChatScreenContent. A second ChatScreen overload takes explicit composer arguments and calls the
 * composable inside a restart group. Work draws a group of transcript items either as one tool
 * card or as a summary row that expands into steps.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.markRead
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import java.time.Duration
import java.time.Instant
import java.util.Locale

/** One open chat. */
@Composable
fun ChatScreen(
    model: AppModel,
    serverId: String,
    sessionId: String,
    onBack: () -> Unit,
    onSwitchSession: (String) -> Unit,
    onOpenPage: ((String) -> Unit)? = null,
    onOpenFiles: ((String, String?) -> Unit)? = null,
    onOpenTerminal: ((String) -> Unit)? = null,
) {
    val connection = model.connection(serverId)
    val sessions by connection.sessions.collectAsStateWithLifecycle()
    val agents by connection.agents.collectAsStateWithLifecycle()
    // The listing is null while the session list lacks this id, whether it has not loaded yet or
    // the chat was removed.
    val listing = sessions.find { it.id == sessionId }

    // Keyed only on whether a listing exists, so the model is fetched once the listing appears and
    // kept while it stays. Changes to the listing that keep it non-null do not fetch again.
    val evicted = remember(listing != null) { listing?.let { connection.model(it) } }

    if (evicted == null) {
        val current by connection.status.collectAsStateWithLifecycle()
        // An empty or unconnected list may simply not be loaded yet, so "missing" is claimed only
        // when connected with at least one session listed; otherwise the loading spinner shows.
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
    // Re-runs whenever the chat's sequence, working state, history wait or attachment changes,
    // and again each time the screen resumes.
    val lastSeq = ui.info.lastSeq
    val working = ui.info.working
    val awaitingHistory = ui.awaitingHistory
    LaunchedEffect(lastSeq, working, awaitingHistory, ui.attached) {
        // repeatOnLifecycle cancels the block when the screen drops below RESUMED and starts it
        // again on resume, so returning to the screen re-checks the read mark.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            evicted.gatedChatEffect(ui, lifecycle)
        }
    }

    // The installed agent's name, otherwise the session's agent id with its
    // first letter capitalized.
    val installedAgent = agents.find { it.id == ui.info.agent }
    // For example, an uninstalled agent id "helper" shows as "Helper", while an empty id stays
    // empty.
    val agentName = installedAgent?.name
        ?: ui.info.agent.let {
            if (it.isNotEmpty()) {
                it.replaceFirstChar { c -> c.uppercase(Locale.ROOT) }
            } else {
                it
            }
        }

    // Opening pages, files and terminals from the chat needs the route's three openers.
    val requests = if (onOpenPage != null && onOpenFiles != null && onOpenTerminal != null) {
        rememberChatOpener(model, connection, sessionId, ui.info.cwd, onOpenPage, onOpenFiles, onOpenTerminal)
    } else null
    // Without the three openers, requests is null and reply files receive null callbacks for
    // showing and opening files.
    val replyFiles = rememberReplyFiles(connection, ui.info.cwd, requests?.showFound, requests?.openInHewy)

    val daemonVersion = connection.status.collectAsStateWithLifecycle().value.daemonVersion
    // A chat whose agent lacks its key or sign-in shows the connect card.
    val connectCard: @Composable (String) -> Boolean = { agent -> ConnectAgentIfMissing(model, connection, agents, agent) }
    // These locals reach every composable below ChatScreenContent, so nested transcript views read
    // them instead of taking parameters.
    CompositionLocalProvider(LocalReplyFiles provides replyFiles, LocalChatOpener provides requests, LocalConnectCard provides connectCard) {
        ChatScreenContent(
            connection = connection, evicted = evicted,
            nativeDaemonVersion = daemonVersion,
            appModel = model, agentName = agentName,
            onBack = onBack, onSwitchSession = onSwitchSession,
            opener = requests,
            ui = ui, agents = agents,
            sessionId = sessionId,
        )
    }
}

/**
 * The route's compiled-level call: the chat [session] of [server], back, and another chat opened by
 * id (on the JVM the same signature as the composable's own, hence the other name).
 */
@Suppress("UNCHECKED_CAST")
@JvmName("ChatScreenRoute")
fun ChatScreen(model: AppModel, server: String, session: String, onBack: Function0<Unit>, onOpen: Function1<Any?, Any?>, composer: Composer, changed: Int) {
    // The fixed key identifies this group to the Compose runtime; the start here must be matched
    // by the end below.
    val restart = composer.startRestartGroup(-1460447347)
    // The untyped onOpen is cast and passed as onSwitchSession. The optional openers stay null, so
    // no chat opener is built on this path.
    callComposable(restart, changed) { ChatScreen(model, server, session, onBack, onOpen as (String) -> Unit) }
    // When the group needs recomposing, the runtime calls the registered lambda, which is built
    // from the same arguments and flags.
    restart.endRestartGroup()?.updateScope(ChatScreenExternalLambda139(model, server, session, onBack, onOpen, changed, 0))
}

/** While the screen shows the chat, it is read: the daemon is told up to its last event. */
suspend fun SessionModel.gatedChatEffect(ui: ChatUi, lifecycle: Lifecycle) {
    val shown = ui.info.lastSeq
    // Marking waits until the chat is attached, its history has arrived, the sequence has moved
    // past the last mark and the lifecycle is still resumed. For example, with lastMarked 40 and
    // lastSeq 42, 42 is sent; a second run at 42 sends nothing.
    if (!ui.attached || ui.awaitingHistory || shown <= lastMarked || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
    // The mark is recorded before markRead is called, so a repeated effect for the same sequence
    // returns early.
    lastMarked = shown
    markRead(shown)
}

@Composable
fun Work(
    items: List<TranscriptItem>,
    expanded: Set<String> = emptySet(),
    onToggle: (String) -> Unit = {},
    defaultExpanded: Boolean = false,
    onOutputToggled: (Boolean) -> Unit = {},
    findMarksFor: (String) -> FindMarks? = { null },
) {
    // Only tool items whose status is exactly "failed" are counted; other item types never count.
    val failed = items.count { it is TranscriptItem.Tool && it.status == "failed" }
    // A lone tool call is shown as a card of its own instead of a summary row.
    val single = items.singleOrNull() as? TranscriptItem.Tool
    val tools = items.filterIsInstance<TranscriptItem.Tool>()
    Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
        if (single != null) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClickLabel = if (defaultExpanded) "Hide output" else "Show output") {
                        onOutputToggled(!defaultExpanded)
                    },
                shape = RoundedCornerShape(14.dp),
                color = Color.Transparent,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
            ) {
                InlineToolOutput(
                    tool = single,
                    findMarksFor = findMarksFor,
                    expanded = defaultExpanded,
                )
            }
        }
        // When single is set, this column holds nothing and has no padding.
        Column(
            modifier = Modifier
                .clickable(onClickLabel = if (defaultExpanded) "Hide steps" else "Show steps") {
                    onOutputToggled(!defaultExpanded)
                }
                .padding(vertical = if (single == null) 4.dp else 0.dp),
        ) {
            if (single == null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A group with no tool calls, only other items, is summarised as "Thought".
                    val summary = if (tools.isEmpty()) {
                        "Thought"
                    } else {
                        // "1 file", "3 files", ...
                        fun counted(count: Int, one: String, many: String) =
                            "$count " + if (count == 1) one else many

                        // Distinct diffed paths win; otherwise count the file-changing calls.
                        val edited = tools.flatMap { tool -> tool.diffs.map { it.path } }.distinct().size.takeIf { it > 0 }
                            ?: tools.count { it.kind == "edit" || it.kind == "delete" || it.kind == "move" }
                        val ran = tools.count { it.kind == "execute" }
                        val read = tools.count { it.kind == "read" }
                        val searched = tools.count { it.kind == "search" }
                        val fetched = tools.count { it.kind == "fetch" }
                        // A tool of an unlisted kind that carries diffs is counted only under
                        // edited, not again as another step.
                        val other = tools.count {
                            it.kind !in setOf("execute", "edit", "delete", "move", "read", "search", "fetch") &&
                                it.diffs.isEmpty()
                        }
                        // Zero counts are dropped and the rest keep this order. For example, ran 2
                        // and edited 1 become "Ran 2 commands, edited 1 file".
                        val parts = listOfNotNull(
                            ran.takeIf { it > 0 }?.let { "Ran " + counted(it, "command", "commands") },
                            edited.takeIf { it > 0 }?.let { "edited " + counted(it, "file", "files") },
                            read.takeIf { it > 0 }?.let { "read " + counted(it, "file", "files") },
                            searched.takeIf { it > 0 }?.let { "searched " + counted(it, "time", "times") },
                            fetched.takeIf { it > 0 }?.let { "fetched " + counted(it, "page", "pages") },
                            other.takeIf { it > 0 }?.let { "took " + counted(it, "other step", "other steps") },
                        )
                        if (parts.isEmpty()) {
                            counted(tools.size, "step", "steps")
                        } else {
                            // Capitalises a leading lowercase verb, so "read 3 files" becomes
                            // "Read 3 files".
                            parts.joinToString(", ").replaceFirstChar { it.uppercase(Locale.ROOT) }
                        }
                    }
                    // Failures are appended and turn the row to the error colour, for example "Ran
                    // 3 commands · 1 failed".
                    Text(
                        text = if (failed > 0) "$summary · $failed failed" else summary,
                        modifier = Modifier.weight(1f),
                        color = if (failed > 0) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // How long it took: the span from the first start to the last update, shown from 1s up.
                    val starts = tools.mapNotNull { it.startedAt?.let { t -> runCatching { Instant.parse(t) }.getOrNull() } }
                    // Timestamps that fail to parse are skipped, and the end falls back to a
                    // tool's start when it has no update time.
                    val start = starts.minOrNull()
                    val end = tools.mapNotNull { (it.updatedAt ?: it.startedAt)?.let { t -> runCatching { Instant.parse(t) }.getOrNull() } }.maxOrNull()
                    // Duration.between(...).seconds gives whole seconds, so spans under one second
                    // show no time.
                    val span = if (start != null && end != null) Duration.between(start, end).seconds else 0L
                    if (span >= 1L) {
                        // 45 gives "45s". 125 gives "2m", since 5 seconds is under 10. 135 gives
                        // "2m 10s", with seconds rounded down to tens. 754 gives "12m", since
                        // seconds are dropped from 600 up. 3725 gives "1h 2m", and 3600 gives
                        // "1h".
                        val lil =
                            if (span < 60L) "${span}s"
                            else if (span < 3600L) "${span / 60}m" + (if (span % 60 >= 10 && span < 600) " ${(span % 60) / 10 * 10}s" else "")
                            else "${span / 3600}h" + ((span % 3600) / 60).takeIf { it > 0 }?.let { " ${it}m" }.orEmpty()
                        Text(lil, modifier = Modifier.padding(start = 8.dp), style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.outline)
                    }
                    Icon(
                        if (defaultExpanded) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colorScheme.outline,
                    )
                }
            }
            // A lone tool card shows its own output, so the step list appears only for expanded
            // multi-item groups.
            if (defaultExpanded && single == null) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.Top),
                    modifier = Modifier.padding(start = 24.dp, top = 8.dp),
                ) {
                    items.forEach { item ->
                        // Each step reads its own Find marks.
                        val ranges = findMarksFor(item.id)
                        CompositionLocalProvider(LocalFindMarks provides ranges) {
                            StepRow(
                                item = item,
                                expanded = item.id in expanded,
                                onToggle = onToggle,
                            )
                        }
                    }
                }
            }
        }
    }
}
