/*
 * Shows "Resume" while the connection is paused and "Pause" otherwise, reading the flag each time
 * it is composed.
 */
package ai.brametra.android.ui

import ai.brametra.android.sync.ChatConnection
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of a connection's pause button. */
class PauseButtonLabel(private val connection: ChatConnection) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (connection.paused) "Resume" else "Pause")
    }
}
