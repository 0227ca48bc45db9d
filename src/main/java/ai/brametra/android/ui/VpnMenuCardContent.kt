package ai.brametra.android.ui

import androidx.compose.runtime.Composable
import uniffi.hewy_core.TunnelMode

/** Shows the VPN menu card for the given server, mode and current connection. */
class VpnMenuCardContent(
    private val serverName: String,
    private val mode: TunnelMode?,
    private val currentName: String?,
    private val onDisconnect: () -> Unit,
    private val onChoose: (TunnelMode?) -> Unit,
) {
    @Composable
    fun Content() {
        // Every field is passed to the card's body, VpnChooserContent, unchanged and in the same order.
        VpnChooserContent(serverName, mode, currentName, onDisconnect, onChoose).Content()
    }
}
