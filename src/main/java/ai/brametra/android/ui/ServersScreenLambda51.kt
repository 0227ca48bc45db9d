/*
 * Draws two small texts for the servers screen from a shared State. One is the app title, faded by
 * a Float alpha read from that state; the other is a connection editing label chosen from a
 * ConnectionStatus. The constructor used to build the instance sets the kind, and invoke branches
 * on it.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ConnectionStatus
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight

/** Kind 0 draws the app title; kind 1 labels the connection editing action. */
private class ServersScreenLambda51 {
    private val kind: Int
    private val state: State<*>
    private val readOnly: Boolean

    /**
     * The two constructors differ only in parameter order, (State, Boolean) versus (Boolean,
     * State), which lets Kotlin tell them apart; kind records which one ran.
     */
    constructor(state: State<*>, readOnly: Boolean) {
        kind = 0
        this.state = state
        this.readOnly = readOnly
    }

    constructor(readOnly: Boolean, connectionStatus: State<ConnectionStatus>) {
        kind = 1
        this.readOnly = readOnly
        this.state = connectionStatus
    }

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val titleLarge = MaterialTheme.typography.titleLarge
                val weight = FontWeight.SemiBold
                val onSurface = MaterialTheme.colorScheme.onSurface
                // The kind 0 state must hold a Float, or the cast fails when the layer is drawn.
                // Reading it inside graphicsLayer keeps alpha changes in the draw phase.
                val layerModifier = Modifier.graphicsLayer { alpha = state.value as Float }
                // The title is only announced as a heading when it is not read-only.
                val semanticsModifier = if (readOnly) Modifier else Modifier.semantics { heading() }
                Text(
                    "Hewy",
                    layerModifier.then(semanticsModifier),
                    color = onSurface,
                    fontWeight = weight,
                    style = titleLarge,
                )
            }
            else -> {
                val connectionInfo = state.value as ConnectionStatus
                // The identity prompt appears only when identityChanged is true and editing is
                // allowed; a read-only view always gets Edit Connection.
                Text(
                    if (connectionInfo.identityChanged && !readOnly) "Check Its Identity"
                    else "Edit Connection",
                )
            }
        }
    }
}
