/*
 * Shows where the phone's VPN stands for one server and opens a dialog to pick a tunnel mode.
 * VpnSection reads the shared VPN state and toggles a local flag that makes VpnMenu receive the
 * server. VpnMenu owns the pending privacy choice and the consent state, builds the system consent
 * launcher and a VpnChooser sharing that state, and passes each picked mode to chooser.choose. The
 * privacy note appears whenever privacy is set, whether or not the menu dialog is open.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.Vpn
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.Dialog
import uniffi.hewy_core.TunnelMode

/** The info screen's VPN section: where the phone's VPN stands on [server], and VPN… to choose. */
@Composable
fun WebFiles.VpnSection(model: AppModel, server: Server) {
    val open = remember { mutableStateOf(false) }
    val state by model.vpn.state.collectAsState()
    AgentOps.Section("VPN") {
        // The phase shows only when the VPN runs through this server. If it runs through another
        // server, this one reads OFF.
        Text(VpnChoice.status(if (state.serverID == server.id) state.phase else Vpn.Phase.OFF), Modifier.testTag("vpn-status"))
        OutlinedButton(onClick = { open.value = true }) { ComposableSingletonsChatScreenKtExternalSyntheticLambda5(17)(currentComposer, 0) }
    }
    // The menu gets the server only while open is true. Closing resets the flag, and the null
    // server hides the dialog.
    VpnMenu(model, server.takeIf { open.value }) { open.value = false }
}

/**
 * The VPN menu of [server] while it is non-null: the modes to choose through [VpnChooser], the
 * privacy note before the first start and the system's consent (its result is [VpnMenuLambda1]
 * kind 0). [onClose] closes the menu.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun WebFiles.VpnMenu(model: AppModel, server: Server?, onClose: () -> Unit) {
    val privacy = remember { mutableStateOf<Pair<Server, TunnelMode>?>(null) }
    // Held as a pair of strings, but handed to the consent callback through an unchecked cast to
    // MutableState<Any?>.
    val asking = remember { mutableStateOf<Pair<String, String>?>(null) }
    // The result callback is remembered per model, so recomposition does not build a new one.
    val consent = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        remember(model) { VpnMenuLambda1(model, asking as MutableState<Any?>, 0) } as (ActivityResult) -> Unit,
    )
    // The chooser is rebuilt only when the model or launcher changes. It writes privacy and
    // asking, which this function reads.
    val chooser = remember(model, consent) { VpnChooser(model, consent, privacy, asking) }
    val state by model.vpn.state.collectAsState()
    val servers by model.store.onSaved.collectAsState()
    if (server != null) {
        // This is the id of the server the VPN runs through, or null while the VPN is off.
        val through = state.serverID.takeIf { state.phase != Vpn.Phase.OFF }
        Dialog(onDismissRequest = onClose) {
            // The mode is passed only when the tunnel runs through this server. currentName is set
            // only for a different server that the tunnel runs through.
            WebFiles.VpnMenuContent(
                server.displayName,
                state.mode.takeIf { through == server.id },
                servers.firstOrNull { it.id == through && it.id != server.id }?.displayName,
                onClose,
            ) { mode -> chooser.choose(server, mode) }
        }
    }
    // Dismissing the note clears privacy. Confirming goes through confirmPrivacyAction with the
    // chosen server and mode.
    privacy.value?.let { (chosen, mode) ->
        WebFiles.VpnPrivacyNote(chosen.displayName, confirmPrivacyAction(model, chosen, chooser, privacy, mode)) { privacy.value = null }
    }
}

/** The VPN menu's card, its body drawn by [VpnMenuCardContent]. */
@Composable
fun WebFiles.VpnMenuContent(serverName: String, mode: TunnelMode?, currentName: String?, onDisconnect: () -> Unit, onChoose: (TunnelMode?) -> Unit) =
    Card { VpnMenuCardContent(serverName, mode, currentName, onDisconnect, onChoose).Content() }
