/*
 * Draws the body of the VPN menu: a shield icon, a heading naming the server, one radio row per
 * entry of VpnChoice.OPTIONS, an optional note naming the server the VPN runs through now, and a
 * closing button. It keeps no state of its own. Selection is worked out from the mode it is given,
 * and every tap is handed to a callback: a row tap goes to onChoose with that row's option, and
 * the button goes to onDisconnect.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import uniffi.hewy_core.TunnelMode

/**
 * The VPN menu body: a radio list of the tunnel modes, a note about where the VPN
 * currently goes when it is already running, and a button at the end.
 */
class VpnChooserContent(
    private val serverName: String,
    private val mode: TunnelMode?,
    private val currentName: String?,
    private val onDisconnect: () -> Unit,
    private val onChoose: (TunnelMode?) -> Unit,
) {
    @Composable
    fun Content() {
        Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Icon(
                Icons.Outlined.Shield,
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                tint = MaterialTheme.colorScheme.secondary,
            )
            // The heading always names serverName, the server being chosen for, which may differ
            // from currentName.
            Text("VPN through $serverName", Modifier.align(Alignment.CenterHorizontally), style = MaterialTheme.typography.headlineSmall)
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Each entry is split into an option and a label. The label is what is shown and
                // also makes up the row's test tag, "vpn-" followed by the label.
                for ((option, label) in VpnChoice.OPTIONS) {
                    // A row is marked when its option equals mode; the Off row's option is null.
                    val selected = mode == option
                    // The whole row is clickable and carries the radio-button role, so tapping
                    // either the label or the button picks the option.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(role = Role.RadioButton) { onChoose(option) }
                            .padding(vertical = 4.dp)
                            .testTag("vpn-$label"),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onClick is null so the button takes no clicks of its own, and the row's
                        // clickable is the only handler. This keeps onChoose from firing twice.
                        RadioButton(selected = selected, onClick = null)
                        Text(label, Modifier.padding(start = 12.dp), style = MaterialTheme.typography.bodyLarge)
                    }
                }
                // The note about moving the VPN appears only when currentName is given; when it is
                // null, nothing is added below the rows.
                if (currentName != null) {
                    Text(
                        "The VPN goes through $currentName now. Choosing here moves it.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
            }
            // Despite its name, onDisconnect is bound only to this button, whose label is "Done".
            // No option is chosen by it.
            TextButton(onClick = onDisconnect, modifier = Modifier.align(Alignment.End)) {
                oldKeysLabel()
            }
        }
    }
}

/** The label of the menu's last button, which closes it, as the old-keys dialog's closes it. */
@Composable
internal fun oldKeysLabel() = Text("Done")
