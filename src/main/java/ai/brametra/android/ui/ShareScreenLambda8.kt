/*
 * Draws one piece of a chat's SessionInfo, chosen by classId: the one-line title, the Created and
 * Started by fields, the relative update time, a list-row title that is bold when unread, a delete
 * prompt, or the agent name.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import java.time.Instant
import java.util.Locale

class ShareScreenLambda8(
    private val info: SessionInfo,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke() {
        when (classId.toInt()) {
            0 -> {
                Text(
                    text = info.title ?: "New chat",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            1 -> {
                // createdAt is parsed as an ISO-8601 instant and formatted with created; if either
                // step throws, the Created field is simply left out.
                runCatching { created.format(Instant.parse(info.createdAt)) }
                    .getOrNull()
                    ?.let { Field("Created", it) }
                Field(
                    "Started by",
                    when {
                        // scheduleId is checked before forkedFrom, so a chat that has both counts
                        // as started by a schedule.
                        info.scheduleId != null -> "A schedule"
                        info.forkedFrom != null -> "Forking another chat"
                        else -> "You"
                    },
                )
            }
            2 -> {
                Text(text = relativeTime(info.updatedAt), style = MaterialTheme.typography.labelSmall)
            }
            3 -> {
                Text(
                    text = info.title?.ifBlank { null } ?: "New chat",
                    fontWeight = if (info.isUnread) FontWeight.Bold else null,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = rowLines(),
                )
            }
            4 -> {
                Text(text = "Delete “${info.title ?: "New chat"}”?")
            }
            else -> {
                Text(
                    text = info.agent.replaceFirstChar { it.titlecase(Locale.ROOT) },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
