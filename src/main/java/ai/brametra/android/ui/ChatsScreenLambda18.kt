/*
 * Draws one part of a connection status chosen by kind: 0 text that reads "Its identity changed"
 * when status.identityChanged is set and QrCodes.statusText otherwise, 1 a status dot at its
 * default size, 2 the plain status text, and any other kind a 9 dp dot.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ConnectionStatus
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal class ChatsScreenLambda18(private val status: ConnectionStatus,private val kind: Int) {
  @Composable
  operator fun invoke() {
    when (kind) {
      0 -> Text(if (status.identityChanged) {
          "Its identity changed"
        } else {
          QrCodes.statusText(status)
        })
      1 -> QrCodes.StatusDot(status)
      2 -> Text(QrCodes.statusText(status))
      else -> QrCodes.StatusDot(status, 9.dp)
    }
  }
}
