package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.TranscriptItem.Approval
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.time.ZoneId
import java.time.format.DateTimeFormatter

const val READABLE = 760f

val clock = DateTimeFormatter.ofPattern("H:mm").withZone(ZoneId.systemDefault())

internal val LocalPeerWren = staticCompositionLocalOf<Peer?> { null }

internal val LocalConnectCard = staticCompositionLocalOf<ConnectCard?> { null }

/** A one-line outcome once the approval is resolved, otherwise the pending approval card. */
@Composable
fun ApprovalCard(actions: ChatActions, approval: Approval) {
    if (approval.resolved) {
        val chosen = approval.options.firstOrNull { it.id == approval.chosenOptionId }
        val outcome = when {
            chosen == null -> if (approval.reason == "expired") "Approval expired" else "Approval cancelled"
            chosen.kind.startsWith("allow") -> if (chosen.kind == "allow_always") "Approved, and allowed similar actions" else "Approved"
            else -> "Declined"
        }
        Text(
            buildAnnotatedString {
                append("$outcome · "); append(findMarked(approval.title, "title"))
            },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge,
        )
        return
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = Attention.copy(alpha = if (isDarkTheme()) 0.14f else 0.08f),
        border = BorderStroke(1.dp, Attention.copy(alpha = 0.55f)),
    ) { ApprovalBody(approval, actions) }
}
