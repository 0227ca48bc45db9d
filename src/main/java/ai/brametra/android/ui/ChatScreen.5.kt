package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ModelLine
import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.TranscriptItem
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

@Composable
fun SwitchAgentDialog(
    line: ModelLine.Switch,
    model: SessionModel,
    onBuyCredits: () -> Unit,
    onOpenCommand: (String) -> Unit,
) {
    val offers = line.offers
    AlertDialog(
        onDismissRequest = model::dismissModelLine,
        confirmButton = {
            Row {
                // Buying credits is offered only in the auth-to-file case.
                if (line.authToFile) TextButton(onBuyCredits) { Text(Malformed.SWITCH_BUY_CREDITS) }
                if (offers.isEmpty()) {
                    // With no offers to compare, staying keeps the target agent, so the dialog
                    // closes on a choice rather than a jump to the agent command.
                    OutlinedButton({ model.stayWithOffer(line.to) }) { Text(Malformed.SWITCH_STAY) }
                } else {
                    // When offers are listed, the user picks among them through the "/agent"
                    // command instead.
                    OutlinedButton({ onOpenCommand("/agent") }) { Text(Malformed.SWITCH_AGENT) }
                }
            }
        },
        dismissButton = {
            TextButton({ model.dismissModelLine() }) { Text("Dismiss") }
        },
        title = {
            Column {
                Text(if (line.authToFile) Malformed.SWITCH_TITLE_AUTH else Malformed.SWITCH_TITLE)
                if (offers.isNotEmpty()) {
                    Spacer(Modifier.height(14.dp))
                    Text(
                        Malformed.SWITCH_PLANS_DIFFER,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Spacer(Modifier.height(6.dp))
                    offers.forEachIndexed { index, offer ->
                        if (index > 0) {
                            Spacer(Modifier.height(6.dp))
                            HorizontalDivider()
                            Spacer(Modifier.height(6.dp))
                        }
                        // Merging descendants lets a screen reader announce the disc, label and
                        // summary of each offer as a single item.
                        Row(
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier.semantics(mergeDescendants = true) {},
                        ) {
                            AgentDisc(offer.agent, size = 32)
                            Spacer(Modifier.width(10.dp))
                            Column(Modifier.weight(1f)) {
                                Text(offer.agent.label, style = MaterialTheme.typography.labelLarge)
                                Text(
                                    offer.summary,
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                }
            }
        },
        // The body text is only shown when there are no offers to list.
        text = if (offers.isEmpty()) {
            {
                Text(
                    if (line.authToFile)
                        Malformed.switchBodyAuth(line.to.label)
                    else Malformed.switchBody(line.from.label, line.to.label),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else null,
    )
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
    // A chat palette overrides the peer or self colouring. In dark theme the fill is the palette's
    // dark glyph colour at 16% alpha, and in light theme it is the second palette colour at 14%
    // alpha.
    val cardColor = if (palette != null) {
        (if (darkTheme) palette.glyph(true) else palette.colors[1]).copy(alpha = if (darkTheme) .16f else .14f)
    } else if (fromPeer) MaterialTheme.colorScheme.primaryContainer.copy(alpha = .45f)
    else MaterialTheme.colorScheme.surfaceContainer
    // Only palette cards and peer cards get a border. Plain self cards have none.
    val border = if (palette != null) BorderStroke(1.dp, palette.glyph(darkTheme).copy(alpha = .40f))
    else if (fromPeer) BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = .25f)) else null
    // Peer cards take 85% of the width and own cards take the full width. The test tag ends in the
    // palette id, or "plain" when there is no palette.
    Surface(
        modifier = Modifier.fillMaxWidth(if (fromPeer) .85f else 1f)
            .testTag("peer-card:" + (palette?.id ?: "plain")),
        shape = RoundedCornerShape(18.dp),
        color = cardColor,
        border = border,
    ) {
        Column(
            Modifier.padding(horizontal = 12.dp, vertical = 9.dp)
                .semantics(mergeDescendants = true) { contentDescription = "$meForWho ($role) said: $body" }
        ) {
            // The role shows only on peer cards, and only when it is non-empty.
            val peerLabel = if (fromPeer && role.isNotEmpty()) "$meForWho ($role)"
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
        // Order matters here: a message that is both not sent and queued reads "Not sent", and a
        // running goal changes the queued wording only when the message is queued.
        val status = when {
            notSent -> "Not sent"
            queued && goalRunning -> "Queued: goes before the goal's next turn"
            queued -> "Queued: sends when the reply ends"
            else -> "Sending\u2026"
        }
        // Held messages show their status in the row below instead of inside the bubble.
        val held = queued || notSent
        UserBubble(
            message.text,
            images = message.images,
            status = if (held) "" else status,
            files = message.files,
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
                TextButton({ actions.cancelPending(message) }) { Text("Cancel") }
                // Both flags can be true at once, so "Send now" and "Retry" may appear side by
                // side. "Cancel" is offered for every held message.
                if (queued) {
                    TextButton({ actions.sendPendingNow(message) }) { Text("Send now") }
                }
                if (message.notSent) {
                    TextButton({ actions.retryPending(message) }) { Text("Retry") }
                }
            }
        }
    }
}

@Composable
fun QuestionCard(actions: ChatActions, question: TranscriptItem.Question) {
    val closed = question.closed
    // A null closed value means the question is still open. Otherwise that value follows the
    // middle dot in the title.
    Section(if (closed == null) "Question for you" else "Question \u00b7 $closed") {
        QuestionOptions(question, actions)
    }
}
