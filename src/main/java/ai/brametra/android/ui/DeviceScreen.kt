/*
 * Draws the device screen as one scrolling column of sections, reading the account state, device
 * list, last-seen times and key requests from the model's sync. The busy and error states are
 * shared by the add-device button and both key-request buttons. While any of those actions runs,
 * all of them are disabled, and any failure shows in the single error line at the bottom. The
 * Devices and Add a device sections appear only while the account is signed in, and Key requests
 * appears whenever any requests exist. ClearWebsiteData is a separate button that wipes the
 * cookies and web storage kept by pages opened in the app.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.sync.AccountState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import uniffi.hewy_core.pairingCheck

/**
 * This device (route `device`): what the app holds here (the first commit's "This app" body), the account's devices, adding a device
 * by the pairing offer its QR code shows, and the key requests other devices sent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceScreen(
    model: AppModel, onBack: () -> Unit, onConnections: () -> Unit, onApiKeys: () -> Unit = {}, onPasswords: () -> Unit = {},
) {
    val sync = model.sync
    // account and the four collections below stay State objects rather than delegated values
    // because they are handed as they are to the app-section body.
    val account = sync.state.collectAsStateWithLifecycle()
    val devices by sync.devices.collectAsStateWithLifecycle()
    val lastSeen by sync.lastSeen.collectAsStateWithLifecycle()
    val requests by sync.keyRequests.collectAsStateWithLifecycle()
    val apiKeys = model.apiKeys._keys.collectAsStateWithLifecycle()
    val sshKeys = model.keys.keys.collectAsStateWithLifecycle()
    val snippets = model.snippets.all.collectAsStateWithLifecycle()
    val connections = model.chatConnections.onSaved.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // offer holds the pasted pairing text, trimmed on each edit; busy is true while a launched add
    // or key action runs; error holds the message of the last failure, cleared whenever the offer
    // is edited.
    val offer = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("This Device") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
    ) { inner ->
        Column(
            Modifier.fillMaxSize().padding(inner).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Section("This app") {
                // The schedule count is summed over every connection's current schedules; for
                // example, connections with 3 and 1 schedules pass 4.
                val body = DeviceScreenKtExternalSyntheticLambda0(
                    onApiKeys, onPasswords, onConnections, model.connections.values.sumOf { it.schedules.value.size },
                    account, apiKeys, model, sshKeys, snippets, connections,
                )
                // The body is called at compiled level, with the current composer and 0 as its
                // changed flags.
                body(currentComposer, 0)
            }
            if (account.value is AccountState.SignedIn) {
                Section("Devices") {
                    devices.forEach { device ->
                        val seen = lastSeen?.get(device.id)
                        // Each device is titled by name and platform, and the one whose id equals
                        // the sync's own deviceId gets " (this phone)". A device with no last-seen
                        // entry, or no map at all, gets an empty second line.
                        Labeled(
                            AgentOps.title(device.name, device.platform) + if (device.id == sync.deviceId) " (this phone)" else "",
                            seen?.let { AgentOps.seenAgo(it) } ?: "",
                        )
                    }
                }
                Section("Add a device") {
                    Note("On the new device, choose to sign in with a QR code, then enter here the text of the code it shows.")
                    OutlinedTextField(
                        offer.value, { offer.value = it.trim(); error.value = null },
                        Modifier.fillMaxWidth().testTag("pairing-offer"), label = { Text("Pairing offer") }, singleLine = true,
                    )
                    // pairingCheck runs on each recomposition while the offer is non-empty. Any
                    // exception it throws becomes null, so an empty or unreadable offer shows no
                    // check code and keeps the button disabled.
                    val check = offer.value.takeIf { it.isNotEmpty() }?.let { runCatching { pairingCheck(it) }.getOrNull() }
                    check?.let { Labeled("Check code", it.checkCode, true) }
                    Button(
                        onClick = {
                            busy.value = true
                            scope.launch {
                                // The offer is cleared only after addDevice returns, so on failure
                                // the text stays for another try.
                                try {
                                    sync.addDevice(offer.value)
                                    offer.value = ""
                                } catch (e: CancellationException) {
                                    // Cancellation is rethrown so that a cancelled scope is not
                                    // reported as an error.
                                    throw e
                                } catch (e: Exception) {
                                    error.value = PlainError.message(null, e)
                                } finally {
                                    // busy is reset in finally, so a failure or cancellation does
                                    // not leave every button disabled.
                                    busy.value = false
                                }
                            }
                        },
                        enabled = check != null && !busy.value,
                    ) { Text("Add Device") }
                }
            }
            if (requests.isNotEmpty()) {
                Section("Key requests") {
                    // A request names its key by fingerprint; the name of the saved key with that
                    // fingerprint is shown, else the fingerprint itself.
                    requests.forEach { request ->
                        val name = model.keys.keys.value.firstOrNull { it.fingerprint == request.fingerprint }?.name ?: request.fingerprint
                        Text("${request.deviceName} asks for the key $name.")
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Both buttons build the same handler from the shared scope, busy and
                            // error. They differ only in the flag: false for Send Key and true for
                            // Decline.
                            TextButton(
                                onClick = KeyRequestBannerKtExternalSyntheticLambda3(
                                    KeyRequestBannerKtKeyRequestBanner1112Lambda(model, request, false), scope, busy, error,
                                ),
                                enabled = !busy.value,
                            ) { Text("Send Key") }
                            TextButton(
                                onClick = KeyRequestBannerKtExternalSyntheticLambda3(
                                    KeyRequestBannerKtKeyRequestBanner1112Lambda(model, request, true), scope, busy, error,
                                ),
                                enabled = !busy.value,
                            ) { Text("Decline") }
                        }
                    }
                }
            }
            // One error line serves every action on the screen, and it shows only the latest
            // failure.
            error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}

/** Clears what web pages opened in the app kept: cookies and site storage. */
@Composable
fun ClearWebsiteData() {
    // removeAllCookies gets null as its callback, so nothing waits for or reports its result.
    TextButton(onClick = {
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance().deleteAllData()
    }) { Text("Clear Website Data") }
}
