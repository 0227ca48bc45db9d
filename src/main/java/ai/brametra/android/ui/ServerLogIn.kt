package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.ManagedKey
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.SshSession

// The parts of a server's screens that the first commit names (ServerSectionContent's kinds 3, 4
// and 8) and no file holds, with what ChatsScreenLambda23 calls.

/**
 * The login a server needs when it took none of this phone's keys: why, a login with each key this
 * phone holds (ChatsScreenLambda23 kind 3), and the password, which puts this device's key there.
 */
@Composable
fun ServerLogIn(model: AppModel, server: Server) {
    val connection = model.connection(server.id)
    val status = connection.status.collectAsState().value
    val keys = model.keys.keys.collectAsState().value
    val scope = rememberCoroutineScope()
    val loginDone = remember { mutableStateOf<String?>(null) }
    val working = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    status.message?.let { Text(it) }
    val held = remember(keys) { model.keys.held() }
    keys.filter { it.fingerprint in held }.forEach { key ->
        OutlinedButton(
            { ChatsScreenLambda23(3, model, loginDone, connection, scope, server, working, error)(key) },
            Modifier.fillMaxWidth(),
            enabled = working.value == null,
        ) { KeysScreenKtLambda36(key, 1)(this) }
    }
    working.value?.let { Busy(it) }
    error.value?.let { ErrorBanner(it) }
    loginDone.value?.let { Note(it) }
    LogInWithPassword(model, server)
}

/** The password for the server's user: it logs in once to install this device's key, saved on this phone if asked. */
@Composable
fun LogInWithPassword(model: AppModel, server: Server) {
    val scope = rememberCoroutineScope()
    val passphrase = remember { mutableStateOf("") }
    val create = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val result = remember { mutableStateOf<String?>(null) }
    Text("Password for ${server.user}")
    Secret(passphrase.value, "Password") { passphrase.value = it }
    if (model.passwords.enabled) Check("Save the password on this phone", create.value) { create.value = it }
    Button(
        onClick = {
            busy.value = true
            scope.launch { installDeviceKeyOnServer(model, server, passphrase, create, busy, result) }
        },
        enabled = !busy.value && passphrase.value.isNotEmpty(),
    ) { Text("Log In") }
    if (busy.value) Busy("Logging in with the password…")
    result.value?.let { Note(it) }
}

/** After a login with the saved password: puts this device's key on the server, so it logs in without it. */
@Composable
fun InstallKeyBanner(model: AppModel, server: Server) {
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(false) }
    val problem = remember { mutableStateOf<String?>(null) }
    Note("This phone logged in to ${server.displayName} with the saved password. With this device's key there, it needs none.")
    problem.value?.let { ErrorBanner(it) }
    TextButton(
        onClick = {
            busy.value = true
            scope.launch {
                try {
                    model.connection(server.id).installKeyHere()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    problem.value = PlainError.message(server.displayName, e)
                } finally {
                    busy.value = false
                }
            }
        },
        enabled = !busy.value,
    ) { Text("Install This Device's Key") }
}

/**
 * Logs in to [server] with [key]'s private half, held on this phone, installs this device's key
 * there and connects again with it; [loginDone] tells what was done.
 */
internal suspend fun logInWithKey(model: AppModel, key: ManagedKey, server: Server, connection: ServerConnection, loginDone: MutableState<String?>) {
    val privateKey = model.keys.privateKey(key.fingerprint) ?: error("This phone doesn't have ${key.name}'s private key.")
    val session = SshSession.connectWithPrivateKey(
        server.host, server.port.toUShort(), server.hostKey, server.user, privateKey, model.relaySession(server.viaID, server.id),
    )
    try {
        session.installAuthorizedKey(model.deviceKey().namedLine)
    } finally {
        session.close()
    }
    connection.disconnect()
    connection.connect(true)
    loginDone.value = "Logged in with ${key.name} and installed this device's key."
}

/**
 * Copies the picked [uri] into the folder [path] of [browser] ([pushPicked]), under its own name ([mediaName]);
 * [transferMessage] tells the progress or the failure, [transferBusy] holds while it runs, and the
 * pick ([fileBrowser], [filePath]) ends with it.
 */
internal suspend fun attachFile(
    context: Context, uri: Uri, browser: FileBrowser, path: String, mediaName: MutableState<String>, fileBrowser: MutableState<FileBrowser?>,
    filePath: MutableState<String?>, transferMessage: MutableState<String?>, transferBusy: MutableState<Boolean>,
) {
    transferBusy.value = true
    try {
        pushPicked(context, uri, browser, path) { name ->
            mediaName.value = name
            copyProgress { transferMessage.value = "$name: $it" }
        }
        transferMessage.value = null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        transferMessage.value = PlainError.message(null, e)
    } finally {
        transferBusy.value = false
        fileBrowser.value = null
        filePath.value = null
    }
}
