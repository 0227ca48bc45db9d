package ai.brametra.android.ui

import ai.brametra.android.flag
import android.content.ClipData
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Formats an Instant as hour without padding and two-digit minutes, e.g. "9:05". The zone is read
 * once, when this top-level value is first initialized, so later zone changes on the device are
 * not picked up.
 */
val clock = DateTimeFormatter.ofPattern("H:mm").withZone(ZoneId.systemDefault())

// Accessors for the transcript's expanded flag.
internal fun setTranscriptExpanded(state: MutableState<Boolean>, value: Boolean) {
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
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    var copied by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }
    var showFullText by remember { mutableStateOf(false) }
    // Same joined string the copy button writes, so the menu copy and the dialog match it exactly.
    val shown = parts.joinToString("\n\n")

    // The copied checkmark falls back to the copy icon after a moment.
    LaunchedEffect(copied) {
        if (copied) {
            delay(1500)
            copied = false
        }
    }

    val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
    Row(Modifier.offset(x = (-15).dp)) {
        IconButton(
            onClick = {
                scope.launch {
                    // setClipEntry suspends, so it runs in the composition's scope. The checkmark
                    // is set at once and doesn't wait for the write to finish.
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
                            clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("text", shown)))
                        }
                        copied = true
                        menuOpen = false
                    },
                )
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

    if (showFullText) {
        AlertDialog(
            onDismissRequest = { showFullText = false },
            confirmButton = {
                TextButton(onClick = { showFullText = false }) { Text("Close") }
            },
            title = { Text("Select text") },
            text = {
                SelectionContainer {
                    // Scrolls inside the dialog so a long turn stays selectable instead of being
                    // cut off.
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
                    flag,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(6.dp))
                val goalHint =
                    userMessageTime?.let { iso ->
                        val sec = runCatching { Duration.between(Instant.parse(iso), Instant.now()).seconds }.getOrNull()
                        " · " +
                            when {
                                sec == null -> ""
                                // Integer division rounds down: 90 s gives "1m", 5400 s gives
                                // "1h", 200000 s gives "2d".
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
        quotedPreview?.let { source ->
            Text(
                text = source,
                modifier = Modifier.padding(end = 4.dp, bottom = 2.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        MessageFiles(messageFileUris)
        // A message of files only shows no empty bubble.
        if (!(text.isBlank() && mediaDataUris.isEmpty() && messageFileUris.isNotEmpty())) {
            Surface(
                modifier = Modifier.widthIn(max = 320.dp),
                shape = RoundedCornerShape(20.dp, 20.dp, 6.dp, 20.dp),
                color = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ) {
                // [spoken] replaces [text] only for display. Whether the text is drawn and how the
                // strip is padded still depend on [text], so a blank [text] hides [spoken] too.
                val inline = spoken ?: AnnotatedString(text)
                Column(Modifier.padding(12.dp)) {
                    if (mediaDataUris.isNotEmpty()) {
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
        // A non-null label wins even when empty. An empty result then hides the time entirely
        // rather than falling back to [userMessageTime]. An unparsable ISO string also shows no
        // time.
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
