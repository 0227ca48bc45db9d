/*
 * Picks the confirm button's text from whether an existing connection is being edited: "Save" when
 * one is given, "Connect" when it is null.
 */
package ai.brametra.android.ui

import ai.brametra.android.sync.ChatConnection
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the connect dialog's confirm button. */
class ConnectButtonLabel(private val connection: ChatConnection?) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) { Text(if (connection != null) "Save" else "Connect") }
}
