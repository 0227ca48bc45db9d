package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.Content
import ai.brametra.android.daemon.GoalState
import ai.brametra.android.daemon.NoticeKind
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.plainText
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TrackChanges
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Resolves a peer link to the chat its card opens, or null when there is none.
val LocalPeerWren = staticCompositionLocalOf<(String?) -> PeerCardChat?> { { null } }

// Draws a connect card for a missing credential and reports whether it drew one.
val LocalConnectCard = staticCompositionLocalOf<@Composable (String) -> Boolean> { { false } }

@Composable
fun GoalCard(state: GoalState) {
    // Only the exact string "blocked" counts as blocked; any other state value shows as working.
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
                // The icon has no content description because the label text beside it already
                // says the same thing.
                Icon(Icons.Filled.TrackChanges, null, modifier = Modifier.size(18.dp),
                    tint = tint)
                Text(if (blocked) "Goal blocked" else "Goal working",
                    style = MaterialTheme.typography.labelLarge, color = tint)
            }
            Text(state.objective, style = MaterialTheme.typography.bodyMedium)
            // Plural agreement: 1 gives "1 turn left", while 0 or 3 give "0 turns left" and "3
            // turns left".
            Text(
                "${state.startsLeft} turn${if (state.startsLeft == 1) "" else "s"} left",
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
    val wrenOf = LocalPeerWren.current
    val muted = MaterialTheme.colorScheme.onSurfaceVariant
    val style = MaterialTheme.typography.labelMedium
    val darkTheme = isDarkTheme()
    FlowRow(
        Modifier.fillMaxWidth().semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.Center,
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        Text(note.origin(), style = style, color = muted)
        // The status line takes the primary accent only when the peer resolves to a chat and the
        // theme is light; in every other case it stays muted.
        Text(
            note.statusLine(),
            style = style,
            color = if (wrenOf(note.projectRoot) != null && !darkTheme)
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
        // The key is the item id, so recomposing the same message never reloads its images; the
        // load runs again only if the message leaves composition and returns.
        LaunchedEffect(item.id) { actions.loadOmittedImages(item) }
    }
    when (item) {
        is TranscriptItem.User -> {
            // A message relayed from a peer shows as a peer card; the user's own as a bubble.
            val peerFrom = item.peerFrom
            if (peerFrom != null) PeerCard(
                true,
                peerFrom,
                plainText(item.content),
                null,
                LocalPeerWren.current(item.peerLink),
                userMarked(item.content),
            ) else UserBubble(
                plainText(item.content),
                userMarked(item.content),
                if (item.fromSchedule) "Scheduled" else null,
                images = item.content.filterIsInstance<Content.Image>(),
                at = item.at,
                startsGoal = item.startsGoal,
                files = item.content.filterIsInstance<Content.File>(),
            )
        }
        is TranscriptItem.Agent -> Markdown(item.text, null)
        is TranscriptItem.Plan -> AgentOps.Section("Plan") {
            // Numbering starts at one, so the entries ["a", "b"] render as "1. a" and "2. b".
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
            // Evaluation stops early, so the connect card is asked only when a credential name is
            // present; a false result falls through to the update card or plain text.
            val card = needsCredentialFor != null && LocalConnectCard.current(needsCredentialFor)
            if (!card) {
                // The update card needs both an outdated value and a registered card; if either is
                // missing, the notice falls back to text styled by its kind.
                if (outdated != null && LocalAgentUpdateCard.current != null) {
                    LocalAgentUpdateCard.current!!.invoke(outdated, item.text)
                } else when (item.kind) {
                    // A resumed notice draws a divider with its text centred below it, marking a
                    // break in the transcript.
                    NoticeKind.RESUMED -> Column(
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
            // Find marks are computed only while a find is active; otherwise the card gets null
            // and shows no highlights.
            val marked = if (LocalFindMarks.current == null) null else findMarked(item.text, "text")
            PeerCard(
                false,
                item.to,
                item.text,
                item.status,
                wren,
                marked,
            )
        }
        // A lone thought or tool call renders as a one-item Work list.
        is TranscriptItem.Thought, is TranscriptItem.Tool ->
            Work(listOf(item))
    }
}
