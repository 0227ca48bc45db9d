/*
 * Renders a card that offers to update an outdated agent and then shows its progress and outcome.
 * AgentUpdate owns the AgentUpdateState and runs the suspend onUpdate in a composition-bound
 * coroutine. It passes onUpdate a callback for reporting later states such as Done or Failed.
 * AgentUpdateCard is stateless: it draws one branch per state and sends both Update and Retry to
 * the same onUpdate. LocalAgentUpdateCard lets callers provide a card lambda, and its default
 * draws nothing.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentOutdated
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * The default is a no-op, so reading this local without a provider shows no card and raises no
 * error.
 */
val LocalAgentUpdateCard = staticCompositionLocalOf<@Composable (AgentOutdated?, String, String?, () -> Unit, () -> Unit) -> Unit> {
  { _, _, _, _, _ -> }
}

@Composable
fun AgentUpdate(
  outdated: AgentOutdated?,
  title: String,
  message: String?,
  onUpdate: suspend (AgentOutdated?, (AgentUpdateState) -> Unit) -> Unit,
  onDismiss: () -> Unit,
) {
  // Reset to Ready whenever a different outdated agent is shown.
  var state by remember(outdated) { mutableStateOf<AgentUpdateState>(AgentUpdateState.Ready) }
  // Coroutines launched from this scope are cancelled when AgentUpdate leaves the composition,
  // which stops an update that is still running.
  val scope = androidx.compose.runtime.rememberCoroutineScope()
  AgentUpdateCard(
    outdated = outdated,
    title = title,
    message = message,
    state = state,
    onUpdate = {
      scope.launch {
        // Updating is set before onUpdate runs, so the spinner shows at once. The card stays in
        // Updating until onUpdate reports another state through the callback.
        state = AgentUpdateState.Updating
        onUpdate(outdated) { state = it }
      }
    },
    onDismiss = onDismiss,
  )
}

@Composable
fun AgentUpdateCard(
  outdated: AgentOutdated?,
  title: String,
  message: String?,
  state: AgentUpdateState,
  onUpdate: () -> Unit,
  onDismiss: () -> Unit,
  modifier: Modifier = Modifier,
) {
  Surface(
    modifier = modifier.fillMaxWidth().testTag("agent-update-card"),
    shape = RoundedCornerShape(16.dp),
    color = Color((if (isDarkTheme()) CardNeutral.DARK else CardNeutral.LIGHT).toULong()),
  ) {
    Column(
      modifier = Modifier.padding(20.dp),
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
      message?.let { Text(it, style = MaterialTheme.typography.labelSmall, fontFamily = FontFamily.Monospace) }
      // The when covers every AgentUpdateState variant, so adding a variant requires a new branch
      // here.
      when (state) {
        AgentUpdateState.Ready -> Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Button(
            onClick = onUpdate,
            modifier = Modifier.weight(1f).testTag("agent-update-cta"),
          ) {
            Icon(Icons.Filled.CloudUpload, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Update")
          }
          TextButton(onClick = onDismiss) {
            Text("Later")
          }
        }
        AgentUpdateState.Updating -> Surface(
          modifier = Modifier.fillMaxWidth().testTag("agent-update-updating"),
          shape = RoundedCornerShape(12.dp),
          color = MaterialTheme.colorScheme.surface,
        ) {
          Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
          ) {
            androidx.compose.material3.CircularProgressIndicator(
              modifier = Modifier.size(22.dp),
              strokeWidth = 2.5.dp,
            )
            Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
              Text("Updating", fontWeight = FontWeight.Bold)
              Text(
                "Downloading and replacing the agent binary.",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
              )
            }
          }
        }
        is AgentUpdateState.Done -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
          // For example, Done("1.2") shows "Updated to 1.2." and Done(null) shows "Updated.".
          Text("Updated${state.version?.let { " to $it" } ?: ""}.", fontWeight = FontWeight.Bold)
          TextButton(onClick = onDismiss, modifier = Modifier.testTag("agent-update-done")) {
            Text("Done")
          }
        }
        is AgentUpdateState.Failed -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
          Text(state.why, color = MaterialTheme.colorScheme.error)
          // Retry reuses onUpdate, so in AgentUpdate it sets Updating again and relaunches the
          // update.
          TextButton(onClick = onUpdate, modifier = Modifier.testTag("agent-update-retry")) {
            Text("Retry")
          }
          TextButton(onClick = onDismiss) {
            Text("Later")
          }
        }
      }
    }
  }
}
