/*
 * Draws a chat: the transcript items, messages still waiting to send, a per-turn copy row and the
 * dialogs opened from the chat's menu. Item picks one composable per transcript item type, and
 * UserBubble is shared by sent user messages and by Pending ones. ChatContent builds the chat body
 * and keeps a find host per chat id that it refreshes from the rows on every composition. It also
 * holds the string state that chooses which dialog shows, along with the rename, keys, add-key and
 * sign-in states. Composition locals let the app supply peer links, connect cards and peer-chat
 * opening; their defaults resolve nothing, draw nothing and do nothing. SafeLinks puts its own URI
 * handler around the chat content and shows a confirm dialog for any link the handler asks about.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.ConnectionsNote
import ai.brametra.android.daemon.Content
import ai.brametra.android.daemon.GoalState
import ai.brametra.android.daemon.ModelLine
import ai.brametra.android.daemon.NoticeKind
import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.HewyApp
import ai.brametra.android.daemon.text
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.TranscriptItem.Approval
import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.daemon.plainText
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.Dictation
import ai.brametra.android.model.Server
import ai.brametra.android.model.Vpn
import android.content.ClipData
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.TrackChanges
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.SideEffect
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.collections.emptyList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

const val READABLE = 760f

/** A one-line outcome once the approval is resolved, otherwise the pending approval card. */
@Composable
fun ApprovalCard(actions: ChatActions, approval: Approval) {
    // A resolved approval collapses to a single line of text, so that path never draws the
    // bordered card below it.
    if (approval.resolved) {
        // The chosen option is matched by id, so this is null when chosenOptionId matches none of
        // the options.
        val chosen = approval.options.firstOrNull { it.id == approval.chosenOptionId }
        val outcome = when {
            // With no chosen option the reason picks the wording: "expired" gives "Approval
            // expired", and any other reason gives "Approval cancelled".
            chosen == null -> if (approval.reason == "expired") "Approval expired" else "Approval cancelled"
            // Any kind beginning with "allow" counts as an approval. For example "allow_once"
            // reads "Approved", and only "allow_always" adds the similar-actions wording; every
            // other kind reads "Declined".
            chosen.kind.startsWith("allow") -> if (chosen.kind == "allow_always") "Approved, and allowed similar actions" else "Approved"
            else -> "Declined"
        }
        Text(
            buildAnnotatedString {
                // The title goes through findMarked, the same helper the peer-out path uses for
                // its text, and then follows the outcome and a separator.
                append("$outcome · "); append(findMarked(approval.title, "title"))
            },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge,
        )
        // The early return keeps the pending card from drawing under the outcome line.
        return
    }
    // The pending card's fill is stronger in dark theme (0.14 alpha against 0.08 in light), and
    // its border stays at 0.55 in both.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = Attention.copy(alpha = if (isDarkTheme()) 0.14f else 0.08f),
        border = BorderStroke(1.dp, Attention.copy(alpha = 0.55f)),
    ) { ApprovalBody(approval, actions) }
}

fun setChatContentState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Amber for states that need attention. */
val Attention = Color(0xFFF28C28)

// Resolves a peer link to the chat its card opens, or null when there is none.
val LocalPeerWren = staticCompositionLocalOf<(String?) -> PeerCardChat?> { { null } }

// Draws a connect card for a missing credential and reports whether it drew one.
val LocalConnectCard = staticCompositionLocalOf<@Composable (String) -> Boolean> { { false } }

@Composable
fun GoalCard(state: GoalState) {
    // Only the exact state "blocked" counts as blocked; any other value draws as a working goal.
    val blocked = state.state == "blocked"
    // A blocked goal reads in the attention colour; an active one in the primary accent.
    val tint = if (blocked) Attention else MaterialTheme.colorScheme.primary
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = if (blocked) Attention.copy(alpha = 0.12f) else
            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.6f),
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Icon(Icons.Filled.TrackChanges, null, modifier = Modifier.size(18.dp),
                    tint = tint)
                Text(if (blocked) "Goal blocked" else "Goal working",
                    style = MaterialTheme.typography.labelLarge, color = tint)
            }
            Text(state.text, style = MaterialTheme.typography.bodyMedium)
            // The plural follows the count: 1 gives "1 turn left", while 0 gives "0 turns left"
            // and 3 gives "3 turns left".
            Text(
                "${state.turns} turn${if (state.turns == 1) "" else "s"} left",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

// A centred, merged-semantics line describing a connections note.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ConnectionsNoteLine(note: TranscriptItem.Connections) {
    // This resolves a peer link id to its chat, or to null through the default provider.
    val wrenOf = LocalPeerWren.current
    val muted = MaterialTheme.colorScheme.onSurfaceVariant
    val style = MaterialTheme.typography.labelMedium
    val darkTheme = isDarkTheme()
    // Merged semantics let a screen reader read the whole note as one node instead of as separate
    // texts.
    FlowRow(
        Modifier.fillMaxWidth().semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.Center,
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        // Each sentence is phrased by line() and the results are joined with single spaces. For
        // example a SENDS sentence for a and a LOST sentence for b give "Sends to a Lost b".
        Text(note.sentences.joinToString(" ") { it.line() }, style = style, color = muted)
        Text(
            "",
            style = style,
            color = if (note.sentences.any { s -> s.names.any { wrenOf(it.linkId) != null } } && !darkTheme)
                MaterialTheme.colorScheme.primary else muted,
        )
    }
}

@Composable
fun Item(
    actions: ChatActions,
    item: TranscriptItem,
) {
    // A message carrying omitted images starts a one-off effect keyed on its id.
    if (item is TranscriptItem.User &&
        item.content.any { it is Content.Image && it.omitted != null }
    ) {
        // Keying the effect on the message id makes loadWhole run once for each message, not on
        // every recomposition; it runs again only when the id changes.
        LaunchedEffect(item.id) { actions.loadWhole(item.id) }
    }
    when (item) {
        is TranscriptItem.User -> {
            // A message relayed from a peer shows as a peer card; the user's own as a bubble.
            val peerFrom = item.peerFrom
            // A relayed message gets fromPeer true and an empty role, so its label is just the
            // sender. Its body uses the marked text when userMarked gives one and the plain text
            // otherwise.
            if (peerFrom != null) PeerCard(
                true,
                "",
                peerFrom,
                plainText(item.content),
                LocalPeerWren.current(item.peerLink),
                item.content.userMarked() ?: AnnotatedString(plainText(item.content)),
            ) else UserBubble(
                plainText(item.content),
                item.content.userMarked(),
                if (item.fromSchedule) "Scheduled" else null,
                mediaDataUris = item.content.filterIsInstance<Content.Image>().map { it.dataUri() },
                userMessageTime = item.at,
                startsNewConversation = item.startsGoal,
                messageFileUris = item.content.filterIsInstance<Content.File>().map { it.name },
            )
        }
        is TranscriptItem.Agent -> Markdown(item.text, Modifier)
        is TranscriptItem.Plan -> AgentOps.Section("Plan") {
            // Plan entries are numbered from 1, so the first entry draws as "1. ...".
            for ((i, line) in item.entries.withIndex()) Text("${i + 1}. $line",
                style = MaterialTheme.typography.bodySmall)
        }
        is TranscriptItem.Approval -> ApprovalCard(actions, item)
        is TranscriptItem.Question -> QuestionCard(actions, item)
        is TranscriptItem.Goal -> GoalCard(item.goal)
        is TranscriptItem.Notice -> {
            // A registered card takes over credential requests and outdated-agent notices;
            // anything left is shown as text.
            val needsCredentialFor = item.needsCredentialFor
            val outdated = item.outdated
            // The card counts only when a credential is named and the LocalConnectCard provider
            // drew a card. The default provider returns false, so without a provider the notice
            // falls through to the outdated check and then to text.
            val card = needsCredentialFor != null && LocalConnectCard.current(needsCredentialFor)
            if (!card) {
                if (outdated != null) {
                    // An outdated-agent notice goes to the update card with a null argument and
                    // two no-op callbacks, and its text is not drawn again here.
                    LocalAgentUpdateCard.current(outdated, item.text, null, {}, {})
                } else when (item.kind) {
                    // A divider notice puts a full-width line above centred text. Every other kind
                    // is a single centred line, in the error colour only for ERROR.
                    NoticeKind.DIVIDER -> Column(
                        Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        HorizontalDivider()
                        Text(
                            item.text,
                            Modifier.padding(top = 4.dp),
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                    else -> Text(
                        item.text,
                        style = MaterialTheme.typography.labelMedium,
                        color = if (item.kind == NoticeKind.ERROR)
                            MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
        is TranscriptItem.Connections -> ConnectionsNoteLine(item)
        is TranscriptItem.PeerOut -> {
            // A message sent to a peer, shown as a peer card with its delivery status.
            val wren = LocalPeerWren.current(item.linkId)
            // The text is marked only while a find-marks provider is present; otherwise it stays
            // null and the card shows the plain text.
            val marked = if (LocalFindMarks.current == null) null else findMarked(item.text, "text")
            // An outgoing card has fromPeer false and uses the delivery status as its role. A null
            // status becomes empty, so the label then shows only the recipient.
            PeerCard(
                false,
                item.status ?: "",
                item.to,
                item.text,
                wren,
                marked ?: AnnotatedString(item.text),
            )
        }
        // A lone thought or tool call renders as a one-item Work list.
        is TranscriptItem.Thought, is TranscriptItem.Tool ->
            Work(listOf(item))
    }
}

@Composable
fun PeerCard(
    fromPeer: Boolean,
    role: String,
    meForWho: String,
    body: String,
    chat: PeerCardChat?,
    annotatedBody: AnnotatedString,
) {
    val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
    val darkTheme = isDarkTheme()
    val palette = chat?.palette
    // With a palette, dark theme tints the card with glyph(true) at 0.16 alpha and light theme
    // uses colors[1] at 0.14. Without one, a card from a peer uses primaryContainer at 0.45 and an
    // outgoing card uses the plain surface container.
    val cardColor = if (palette != null) {
        (if (darkTheme) palette.glyph(true) else palette.colors[1]).copy(alpha = if (darkTheme) .16f else .14f)
    } else if (fromPeer) MaterialTheme.colorScheme.primaryContainer.copy(alpha = .45f)
    else MaterialTheme.colorScheme.surfaceContainer
    // The border follows the same order: the palette glyph at 0.40, else primary at 0.25 for cards
    // from a peer, else no border.
    val border = if (palette != null) BorderStroke(1.dp, palette.glyph(darkTheme).copy(alpha = .40f))
    else if (fromPeer) BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = .25f)) else null
    // Cards from a peer take 85% of the width and outgoing cards take the full width. The test tag
    // carries the palette id, or "plain" when there is none.
    Surface(
        modifier = Modifier.fillMaxWidth(if (fromPeer) .85f else 1f)
            .testTag("peer-card:" + (palette?.id ?: "plain")),
        shape = RoundedCornerShape(18.dp),
        color = cardColor,
        border = border,
    ) {
        // The merged description is built from the name, role and body so the card reads as one
        // sentence.
        Column(
            Modifier.padding(horizontal = 12.dp, vertical = 9.dp)
                .semantics(mergeDescendants = true) { contentDescription = "$meForWho ($role) said: $body" }
        ) {
            // The role shows only when it is non-empty.
            val peerLabel = if (role.isNotEmpty()) "$meForWho ($role)"
                else meForWho
            Text(
                peerLabel,
                style = MaterialTheme.typography.labelMedium,
                color = onSurfaceVariant,
            )
            Spacer(Modifier.height(3.dp))
            Text(annotatedBody, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
fun Pending(actions: ChatActions, message: PendingMessage, goalRunning: Boolean) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
        val notSent = message.notSent
        val queued = message.queued
        // The branches are checked in order, so notSent wins over queued. A queued message has two
        // wordings, depending on whether a goal is running, and a message that is neither shows
        // "Sending…".
        val status = when {
            notSent -> "Not sent"
            queued && goalRunning -> "Queued: goes before the goal's next turn"
            queued -> "Queued: sends when the reply ends"
            else -> "Sending\u2026"
        }
        // Held messages show their status in the row below instead of inside the bubble.
        val held = queued || notSent
        // A held message passes an empty label, which UserBubble turns into no time line at all. A
        // message still sending shows its status where the time would go.
        UserBubble(
            message.text,
            mediaDataUris = message.images.map { it.dataUri() },
            userMessageTimeLabel = if (held) "" else status,
            messageFileUris = message.files.map { it.name },
        )
        if (held) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Outlined.Schedule,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    status,
                    Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // "Cancel" hands the message to actions.edit.
                TextButton({ actions.edit(message) }) { Text("Cancel") }
                // "Send now" shows only for queued messages and "Retry" only for unsent ones, so a
                // message flagged both ways shows both buttons.
                if (queued) {
                    TextButton({ actions.sendNow(message) }) { Text("Send now") }
                }
                if (message.notSent) {
                    TextButton({ actions.resend(message) }) { Text("Retry") }
                }
            }
        }
    }
}

@Composable
fun QuestionCard(actions: ChatActions, question: TranscriptItem.Question) {
    val closed = question.closed
    // An open question shows "Question for you". A closed one adds its closed text after a middle
    // dot, for example "Question · answered".
    Section(if (closed == null) "Question for you" else "Question \u00b7 $closed") {
        QuestionOptions(question, actions)
    }
}

/**
 * The time is formatted in the device's zone with no leading zero on the hour, so 09:05 reads
 * "9:05". UserBubble uses it for send times.
 */
val clock = DateTimeFormatter.ofPattern("H:mm").withZone(ZoneId.systemDefault())

// Accessors for the transcript's expanded flag.
internal fun setTranscriptExpanded(state: MutableState<Boolean>, value: Boolean) {
    // These helpers only read or write the flag, so the MutableState itself remains what the UI
    // observes.
    state.value = value
}

internal fun isTranscriptExpanded(state: MutableState<Boolean>): Boolean = state.value

internal fun clearTranscriptExpanded(state: MutableState<Boolean>) {
    state.value = false
}

/** A per-turn copy row: copies the raw source ([parts] joined), and offers the whole text in a
 *  dialog from its menu. */
@Composable
fun TurnCopyRow(parts: List<String>) {
    // setClipEntry is a suspend call, so both copy actions launch it in this scope.
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    // copied swaps the copy icon for a checkmark until the effect below resets it.
    var copied by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }
    var showFullText by remember { mutableStateOf(false) }
    // The parts are joined with a blank line between them, so ["a", "b"] gives "a\n\nb"; the
    // dialog shows this same text.
    val shown = parts.joinToString("\n\n")

    // The copied checkmark falls back to the copy icon after a moment.
    LaunchedEffect(copied) {
        // The effect is keyed on copied. Setting it true starts the 1.5 s timer, and the reset to
        // false restarts the effect, which then does nothing.
        if (copied) {
            delay(1500)
            copied = false
        }
    }

    val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
    // The negative offset pulls the row 15 dp to the left.
    Row(Modifier.offset(x = (-15).dp)) {
        IconButton(
            onClick = {
                scope.launch {
                    // The button copies the same joined text that shown holds, building it again
                    // from parts.
                    clipboard.setClipEntry(
                        ClipEntry(
                            ClipData.newPlainText("text", parts.joinToString("\n\n")),
                        ),
                    )
                }
                copied = true
            },
        ) {
            Icon(
                if (copied) Icons.Filled.Check else Icons.Outlined.ContentCopy,
                contentDescription = "Copy",
                tint = onSurfaceVariant,
            )
        }
        Box {
            IconButton(onClick = { menuOpen = true }) {
                Icon(Icons.Filled.MoreVert, contentDescription = "More", tint = onSurfaceVariant)
            }
            HewyMenu(menuOpen, { menuOpen = false }, null, DpOffset.Zero) {
                DropdownMenuItem(
                    text = { Text("Copy") },
                    onClick = {
                        scope.launch {
                            // The menu's Copy does what the button does and also closes the menu.
                            clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("text", shown)))
                        }
                        copied = true
                        menuOpen = false
                    },
                )
                // "Select text" closes the menu before it opens the dialog, so the two never show
                // together.
                DropdownMenuItem(
                    text = { Text("Select text") },
                    onClick = {
                        menuOpen = false
                        showFullText = true
                    },
                )
            }
        }
    }

    // The text inside a SelectionContainer can be partly selected, and the scroll keeps long text
    // reachable inside the dialog.
    if (showFullText) {
        AlertDialog(
            onDismissRequest = { showFullText = false },
            confirmButton = {
                TextButton(onClick = { showFullText = false }) { Text("Close") }
            },
            title = { Text("Select text") },
            text = {
                SelectionContainer {
                    Text(shown, modifier = Modifier.verticalScroll(rememberScrollState()))
                }
            },
        )
    }
}

@Composable
fun UserBubble(
    text: String,
    spoken: AnnotatedString? = null,
    quotedPreview: String? = null,
    mediaDataUris: List<String>,
    /** Send time (ISO-8601): the goal chip's age, and the time beneath the bubble when
     *  [userMessageTimeLabel] is null. */
    userMessageTime: String? = null,
    /** Pre-formatted send-time string shown beneath the bubble instead of [userMessageTime]. */
    userMessageTimeLabel: String? = null,
    /** This prompt opened a goal: a "Goal" chip with the flag icon sits above the bubble. */
    startsNewConversation: Boolean = false,
    /** Files attached to this message, shown above the bubble. */
    messageFileUris: List<String>,
) {
    val showGoalChip = startsNewConversation

    // End-aligned so the bubble, its files and its send time line up.
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.End,
    ) {
        // Goal chip: the flag icon and the time since [userMessageTime].
        if (showGoalChip) {
            Row(
                Modifier.padding(end = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    AppIcons.getFlag(),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(6.dp))
                // With no time the chip reads just "Goal". An unparseable time leaves sec null,
                // which gives "Goal · ". Otherwise 45 s gives "now", 125 s gives "2m", 7200 s
                // gives "2h" and 90000 s gives "1d". A time in the future has negative seconds and
                // also reads "now".
                val goalHint =
                    userMessageTime?.let { iso ->
                        val sec = runCatching { Duration.between(Instant.parse(iso), Instant.now()).seconds }.getOrNull()
                        " · " +
                            when {
                                sec == null -> ""
                                sec < 60 -> "now"
                                sec < 3600 -> "${(sec / 60)}m"
                                sec < 86_400 -> "${(sec / 3600)}h"
                                else -> "${(sec / 86_400)}d"
                            }
                    }
                Text(
                    text = "Goal" + (goalHint ?: ""),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
        // A quoted preview, when given, sits above the files and the bubble as small muted text.
        quotedPreview?.let { source ->
            Text(
                text = source,
                modifier = Modifier.padding(end = 4.dp, bottom = 2.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The files are listed above the bubble.
        MessageFiles(messageFileUris)
        // A message of files only shows no empty bubble.
        if (!(text.isBlank() && mediaDataUris.isEmpty() && messageFileUris.isNotEmpty())) {
            Surface(
                modifier = Modifier.widthIn(max = 320.dp),
                shape = RoundedCornerShape(20.dp, 20.dp, 6.dp, 20.dp),
                color = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ) {
                // Annotated text, when given, wins over the plain text.
                val inline = spoken ?: AnnotatedString(text)
                Column(Modifier.padding(12.dp)) {
                    if (mediaDataUris.isNotEmpty()) {
                        // Attachments in a bubble are read-only, and a tap puts the data URI into
                        // ComposerDraft.previewDataUri. The 8 dp gap below them appears only when
                        // text follows.
                        ComposerAttachmentStrip(
                            dataUris = mediaDataUris,
                            onTap = { ComposerDraft.previewDataUri = it },
                            readOnly = true,
                            showPdfCaption = false,
                            modifier = Modifier
                                .padding(bottom = if (text.isBlank()) 0.dp else 8.dp)
                                .fillMaxWidth(),
                        )
                    }
                    if (text.isNotBlank()) {
                        Text(inline)
                    }
                }
            }
        }
        // A label, even an empty one, wins over the parsed time. An empty label then becomes null
        // through takeIf, so no time line draws. An unparseable ISO time also gives null and hides
        // the line.
        val timeText =
            (userMessageTimeLabel ?: userMessageTime?.let { iso ->
                runCatching { clock.format(Instant.parse(iso)) }.getOrNull()
            })?.takeIf { it.isNotEmpty() }
        if (timeText != null) {
            Text(
                text = timeText,
                modifier = Modifier.padding(top = 3.dp, end = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/** An image as the data URI the bubbles draw. */
fun Content.Image.dataUri(): String = "data:$mimeType;base64,$data"

/** A sentence of a connections note: "Sends to a and b", "Hears from a", "Lost a". */
fun ConnectionsNote.Sentence.line(): String {
    // ConnectionsNote.list turns the names into the who phrase. The when below covers all three
    // kinds, with no fallback.
    val who = ConnectionsNote.list(names.map { it.name })
    return when (kind) {
        ConnectionsNote.Kind.SENDS -> "Sends to $who"
        ConnectionsNote.Kind.RECEIVES -> "Hears from $who"
        ConnectionsNote.Kind.LOST -> "Lost $who"
    }
}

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
    onSwitchSession: (String) -> Unit = {},
) {
    val rows = ui.rows
    val info = ui.info
    ServerLook.palette(server)
    // menuOpen is held here and passed to ChatBody, which reads and sets it.
    val menuOpen = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val id = info.id
    // The host is remembered per chat id, so switching chats builds a new host with empty rows, no
    // open work and no-op actions until the assignments below fill it in.
    val host = remember(id) {
        FindHost().apply {
            rowsNow = emptyList()
            openWork = emptySet()
            loadEarlierAction = {}
            topRow = { null }
        }
    }
    // The finder is keyed on the same id, so it always pairs with the host it was made with.
    val find = remember(id) { ChatFind(scope, host) }
    // The set of open work entries is also per chat id and starts empty for each chat.
    val openWork = remember(id) { mutableStateSetOf<String>() }
    // The finder reads the transcript through the host, refreshed on every composition.
    host.rowsNow = rows
    host.earlierNow = ui.earlier
    host.loadingNow = ui.loadingEarlier
    // The host gets a snapshot of the set, so later changes reach it only on the next composition.
    host.openWork = openWork.toSet()
    // Remembering the method reference per actions keeps one stable lambda until actions changes.
    host.loadEarlierAction = remember(actions) { actions::loadEarlier }
    // The refresh runs again whenever the rows or the open-work contents change. The set is
    // copied, so the key compares by contents.
    LaunchedEffect(rows, openWork.toSet()) { find.refresh() }

    var renaming by remember { mutableStateOf(false) }
    var dialog by remember { mutableStateOf<String?>(null) }
    // Without a server there are no wrens, and the look below falls back to a default.
    val wrens = LocalChatWrens.current.takeIf { server != null }
    // autoScroll starts true and is shared with ChatBody.
    val autoScroll = remember { mutableStateOf(true) }
    // An approval or question still waiting on the user.
    val waiting = rows.any { row ->
        val item = (row as? TranscriptRow.Single)?.item
        (item is TranscriptItem.Approval && !item.resolved) ||
            (item is TranscriptItem.Question && item.closed == null)
    }
    val wrenState = KeyHolders.of(info, imprinted = waiting)
    // Any missing link in the chain (no server, no wrens, or a look that is not a WrenLook) gives
    // a default WrenLook.
    val look = server?.let { wrens?.look?.invoke(it.id, id) as? WrenLook } ?: WrenLook()
    val peerChats = LocalPeerChats.current
    // The callback does nothing unless both a server and wrens exist. It is rebuilt when the
    // server, the opener, ui or wrens changes.
    val onPeerChat = remember(server, peerChats, ui, wrens) {
        { peer: String -> if (server != null && wrens != null) peerChats(server, ui.info, peer) }
    }
    var lookSheet by remember { mutableStateOf(false) }
    // The chat's model line, its API keys and a key being added (for a variable) act on its session.
    val session = actions as? SessionModel
    // The cast assumes the application context is a HewyApp.
    val app = (LocalContext.current.applicationContext as HewyApp).model
    // The state holds Any? starting at false, and the checks compare it with true.
    val keysShown = remember { mutableStateOf<Any?>(false) }
    var addKeyFor by remember { mutableStateOf<String?>(null) }
    // The switch's plan sign-in stays up here while the chat moves to its agent.
    var signingIn by remember { mutableStateOf<AgentInfo?>(null) }
    SafeLinks {
        // The menu callback sends "keys" to the keys flag and every other string to dialog. The
        // footer slot draws the model line bar only when there is a session and a model line, then
        // the caller's footer.
        ChatBody(
            find, ui, vpn, server, text, { if (it == "keys") keysShown.value = true else dialog = it }, onClose, wrens, look, wrenState, autoScroll,
            opener, peers, onMention, menuOpen, actions, onOpenFolder, onBack, onCancel, onStop,
            { renaming = true }, { lookSheet = true }, { session?.let { s -> ui.modelLine?.let { ModelLineBar(it, s, { env -> addKeyFor = env }) { agent -> signingIn = agent } } }; footer() }, suggestions, draft, isBusy, dictation,
            onToggleMute, onCommand, onPeerChat, host, openWork, onSwitchSession,
        )
    }
    // The keys dialog receives keysShown, and the add-key callback it gets opens the add-key
    // dialog for an env name.
    if (keysShown.value == true && session != null) ChatKeysDialog(app, info, session, keysShown) { env -> addKeyFor = env }
    // The sign-in draws while signingIn holds an agent, and its dismiss clears it.
    if (session != null) signingIn?.let { QrCodes.PlanSignIn(session.connection, it) { signingIn = null } }
    addKeyFor?.let { env ->
        // A key added here goes to the library, and to the chat's model as ChatScreenLambda16 kind 1 hands it.
        AddApiKeyDialog(app, env, { added, key -> if (session != null && key != null) ChatScreenLambda16(session, 1)(added, key) }) { addKeyFor = null }
    }

    // dialog chooses at most one dialog, and an unknown or null value draws none. Delete closes
    // the dialog, calls delete with an empty callback and then calls onClose.
    when (dialog) {
        "delete" -> AlertDialog(
            onDismissRequest = { dialog = null },
            confirmButton = {
                TextButton(onClick = {
                    dialog = null
                    actions.delete {}
                    onClose()
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { dialog = null }) { Text("Cancel") } },
            title = { Text("Delete ${ui.info.title ?: "this chat"}?") },
            text = ChatScreenSingletons.deleteWarning,
        )
        "folder" -> {
            // The folder field starts from info.cwd. Its state is remembered inside this branch,
            // so reopening the dialog starts from cwd again.
            var folder by remember { mutableStateOf(info.cwd) }
            var picking by remember { mutableStateOf(false) }
            // The picker draws over the dialog only while picking is set. A pick only fills the
            // field; nothing moves until Save.
            if (picking && folderPicker != null) {
                folderPicker(
                    folder.takeIf { it.isNotBlank() },
                    remember { { picking = false } },
                    remember { { path: String -> folder = path } },
                )
            }
            // Save passes the field text to moveTo, even when it is unchanged.
            AlertDialog(
                onDismissRequest = { dialog = null },
                confirmButton = {
                    TextButton(onClick = {
                        actions.moveTo(folder)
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
            // Here the picker opens straight away, and a pick moves the chat at once and closes
            // the dialog.
            folderPicker(
                info.cwd.takeIf { it.isNotBlank() },
                remember { { dialog = null } },
                remember(actions) {
                    { path: String ->
                        actions.moveTo(path)
                        dialog = null
                    }
                },
            )
        }
        "settings" -> {
            // The other installed agents, whose models the model's menu offers too (one missing its
            // credential is switched to through the model line's Connect).
            val others = remember { mutableStateOf(emptyList<AgentModels>()) }
            // The models load once for each session, by handing ChatScreenLoader fresh states of
            // the connection's agents and ui together with the others state it fills.
            if (session != null) LaunchedEffect(session) {
                ChatScreenLoader(mutableStateOf(session.connection.agents.value), mutableStateOf(ui), session.connection, others).loadModels()
            }
            // The model name is the current choice's name, else the current value's text, else
            // empty. The keys callback closes settings and then raises the keys flag, and the
            // folder callback switches to the folder dialog.
            ChatSettings(
                info, info.option("model")?.let { it.currentChoice?.name ?: it.currentValue.text }.orEmpty(), info.cwd, actions, canCompact,
                { dialog = null; keysShown.value = true }, { dialog = "folder" }, { dialog = null }, false, others.value, onSwitchSession,
            )
        }
        "goal" -> {
            // The goal fields start empty each time this branch is entered.
            var goal by remember { mutableStateOf("") }
            var doneWhen by remember { mutableStateOf("") }
            // The time the goal may take: none, or the minutes given (sent as its max_minutes).
            var noLimit by remember { mutableStateOf(true) }
            var minutes by remember { mutableStateOf("") }
            // Set sends the goal alone when "Done when" is blank and otherwise appends it on a new
            // line. For example "Ship" and "tests pass" give "Ship\nDone when: tests pass". The
            // minutes become null under no limit or when they do not parse, so " 30 " gives 30 and
            // "abc" gives null.
            AlertDialog(
                onDismissRequest = { dialog = null },
                confirmButton = {
                    TextButton(onClick = {
                        actions.goal(if (doneWhen.isBlank()) goal else "$goal\nDone when: $doneWhen", if (noLimit) null else minutes.trim().toIntOrNull())
                        dialog = null
                    }) { Text("Set") }
                },
                dismissButton = { TextButton(onClick = { dialog = null }) { Text("Cancel") } },
                title = { Text("Goal") },
                text = {
                    Column {
                        OutlinedTextField(value = goal, onValueChange = { goal = it }, label = { Text("Goal") })
                        OutlinedTextField(value = doneWhen, onValueChange = { doneWhen = it }, label = { Text("Done when") })
                        // Tapping anywhere on the row toggles the limit, not only the checkbox.
                        Row(Modifier.clickable { noLimit = !noLimit }, verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(noLimit, { noLimit = it })
                            ChatScreenSingletons.noLimitLabel()
                        }
                        // The minutes field shows only when a limit is chosen. Its text is kept if
                        // the box is ticked again.
                        if (!noLimit) {
                            OutlinedTextField(
                                minutes, { minutes = it }, label = ChatScreenSingletons.maxMinutesLabel, singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            )
                        }
                    }
                },
            )
        }
        // Repeat…: a schedule made for this chat, whose runs send to it.
        "repeat" -> if (session != null) RepeatChatDialog(session.connection, id) { dialog = null }
        // A new link from this chat to another, through the first commit's connect dialog.
        "connect" -> if (server != null) AgentOps.ConnectDialog(app, server.id, id, info.title ?: "New chat") { dialog = null }
        // This chat's links: the first commit's ConnectionsPage over the chat; its back closes it.
        "connections" -> if (server != null) {
            // The page closes by setting shown to false, either from the dialog's dismiss or from
            // ConnectionsPage itself. The SideEffect then clears dialog after that composition, so
            // the branch is left.
            val shown = remember { mutableStateOf(true) }
            if (shown.value) {
                Dialog({ shown.value = false }, DialogProperties(usePlatformDefaultWidth = false)) {
                    ConnectionsPage(app, server.id, id, shown)
                }
            } else SideEffect { dialog = null }
        }
        else -> {}
    }

    if (renaming) {
        // The name starts as the current title, or empty when there is none, and Rename sends it
        // as it stands.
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
            title = ChatScreenSingletons.renameChatTitle,
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true, label = ChatScreenSingletons.nameLabel) },
        )
    }
}

/** Opens a peer's chat from a chat of [Server]: the app's navigation provides it. */
val LocalPeerChats = staticCompositionLocalOf<(Server, SessionInfo, String) -> Unit> { { _, _, _ -> } }

/**
 * Links in [content] open by their safety: a page of the chat's server beside the chat, a web
 * address in the browser, anything else only after the user is asked.
 */
@Composable
fun SafeLinks(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // asking holds a link waiting for the user's answer; the handler below can set it.
    val asking = remember { mutableStateOf<String?>(null) }
    val opener = LocalChatOpener.current
    // The handler is remembered per opener and context and serves every link drawn inside content.
    CompositionLocalProvider(LocalUriHandler provides remember(opener, context) { SafeLinksUriHandler(opener, context, asking) }, content = content)
    // With nothing to ask the composable ends here, after the content. The confirm dialog
    // therefore draws only while a link is pending.
    val uri = asking.value ?: return
    // Cancel clears the pending link, and Open hands context, the link and asking to
    // SafeLinksAction.
    AlertDialog(
        onDismissRequest = { asking.value = null },
        confirmButton = { TextButton(SafeLinksAction(context, uri, asking, 0) as () -> Unit) { Text("Open") } },
        dismissButton = { TextButton({ asking.value = null }) { Text("Cancel") } },
        title = { Text("Open this link?") },
        text = { Text(uri) },
    )
}
