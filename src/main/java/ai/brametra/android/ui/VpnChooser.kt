/*
 * Decides what picking a tunnel mode for a server leads to: stopping the VPN, showing the privacy
 * note, opening the system's VPN consent prompt, or starting the tunnel. choose works out one step
 * in a fixed order of checks and then acts on it, writing to the two MutableState values that the
 * UI reads. confirmPrivacyAction builds the callback for the privacy note. That callback records
 * the "privacyShown" preference and calls choose again, which then goes past the note to consent
 * or to turning the VPN on.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.HewyVpnService
import ai.brametra.android.model.Server
import ai.brametra.android.model.Vpn

import android.content.Intent
import android.net.VpnService

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

import uniffi.hewy_core.TunnelMode

class VpnChooser(
    private val app: AppModel,
    private val consent: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val privacyState: MutableState<Pair<Server, TunnelMode>?>,
    private val askingState: MutableState<Pair<String, String>?>,
) {
    /** Turns the VPN off, shows the privacy note, asks the system for consent, or turns it on. */
    fun choose(server: Server, mode: TunnelMode?) {
        val vpn = app.vpn
        val id = server.id
        // The system is only asked once the privacy note has been shown.
        val consentNeeded = mode?.let { 
            val shown = vpn.prefs.getBoolean("privacyShown", false)
            // VpnService.prepare returns an Intent while the user's consent is still needed and
            // null once it is granted, so consentNeeded is null when mode is null, when the note
            // is unseen, or when consent is already held.
            if (!shown) null else VpnService.prepare(vpn.context) 
        }
        val privacyShown = vpn.prefs.getBoolean("privacyShown", false)
        // The order of checks matters: OFF comes first, so a null mode never reaches the mode!!
        // calls below, and NOTE comes before CONSENT. For example, a mode with the note already
        // shown and prepare returning null gives ON.
        val step = when {
            mode == null -> VpnChoice.Step.OFF
            !privacyShown -> VpnChoice.Step.NOTE
            consentNeeded != null -> VpnChoice.Step.CONSENT
            else -> VpnChoice.Step.ON
        }
        when (step) {
            VpnChoice.Step.OFF -> {
                // Resets the shared state to a default Vpn.State before sending the "stop" action
                // to the service.
                vpn._state.value = Vpn.State()
                vpn.context.startService(Intent(vpn.context, HewyVpnService::class.java).setAction("stop"))
            }
            VpnChoice.Step.NOTE -> privacyState.value = Pair(server, mode!!)
            VpnChoice.Step.CONSENT -> {
                // Stores the server id and the mode's name while the consent prompt is open.
                askingState.value = Pair(id, mode!!.name)
                consent.launch(consentNeeded!!)
            }
            VpnChoice.Step.ON -> vpn.turnOn(id, mode!!)
        }
    }
}

/** Closes the privacy notice, remembers that it was shown and goes on with [mode]. */
fun confirmPrivacyAction(
    model: AppModel,
    server: Server,
    chooser: VpnChooser,
    privacy: MutableState<Pair<Server, TunnelMode>?>,
    mode: TunnelMode,
): Function0<Unit> {
    return {
        privacy.value = null
        model.vpn.prefs.edit().putBoolean("privacyShown", true).apply()
        // apply updates the in-memory preferences at once, so this call to choose reads the flag
        // as true and goes to CONSENT or ON rather than back to NOTE.
        chooser.choose(server, mode)
    }
}
