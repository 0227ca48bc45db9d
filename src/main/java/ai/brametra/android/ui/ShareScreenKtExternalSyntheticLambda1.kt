/*
 * Small composable captions for rows and lazy lists. Two pick their wording from a boolean on the
 * item, one makes a group header from a server's display name, and one shows an approval option's
 * name.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ApprovalOption
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.ConnectionStatusLabel(adding: ConnectionStatus) {
    // "Check…" is shown when identityChanged is true, and "Details" otherwise.
    Text(if (adding.identityChanged) "Check…" else "Details")
}

@Composable
fun RowScope.SnippetLabel(inbound: Snippet) {
    Text(if (inbound.run) "Run" else "Type")
}

@Composable
fun LazyItemScope.ServerGroupHeader(serverGroup: Server) {
    GroupHeader(serverGroup.displayName)
}

@Composable
fun RowScope.ApprovalOptionLabel(option: ApprovalOption) {
    // Uses titleMedium with its weight set to Normal.
    Text(
        option.name,
        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Normal),
    )
}
