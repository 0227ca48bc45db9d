/*
 * Draws one of three pieces of a server screen chosen by kind: 0 a New Chat floating button, and 1
 * or any other kind a top app bar with the server name and a back arrow. In every kind the single
 * onCreate callback is the click action, so for the bars it acts as back. Kind 1 and the other
 * kinds render identical bars.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

internal class ChatsScreenLambda7(
  private val server: Server,
  private val onCreate: () -> Unit,
  private val kind: Int
) {
  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  operator fun invoke() {
    when (kind) {
      0 -> {
        // With AI turned off for the server, the button is left out entirely rather than disabled.
        if (server.aiEnabled) {
          ExtendedFloatingActionButton(text = {
            Text("New Chat")
          }, icon = {
            Icon(Icons.Default.Add, null)
          }, onClick = onCreate)
        }
      }
      1 -> {
        // Long server names are cut to one line with an ellipsis.
        TopAppBar(title = { 
          Column {
            Text(
              text = server.displayName,
              modifier = Modifier,
              style = MaterialTheme.typography.titleMedium,
              maxLines = 1,
              overflow = TextOverflow.Ellipsis,
            )
          }
        }, navigationIcon = {
          IconButton(onClick = onCreate) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
          }
        })
      }
      else -> {
        TopAppBar(title = { 
          Column {
            Text(
              text = server.displayName,
              modifier = Modifier,
              style = MaterialTheme.typography.titleMedium,
              maxLines = 1,
              overflow = TextOverflow.Ellipsis,
            )
          }
        }, navigationIcon = {
          IconButton(onClick = onCreate) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
          }
        })
      }
    }
  }
}
