package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.pair
import ai.brametra.android.sync.AccountState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uniffi.hewy_core.PairingOffer
import uniffi.hewy_core.pairingCheck

/** A new sync account made from an email and a password given twice; [onDone] once it is made. */
@Composable
fun CreateAccount(model: AppModel, onDone: () -> Unit) {
    val sync = model.sync
    val state by sync.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var again by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val asking = state as? AccountState.AskingToAdd
        if (asking != null && sync.createAnswer != null) {
            // The new account waits on this answer.
            Text("Add this phone's servers, keys and passwords to ${asking.email}?")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { sync.createAnswer?.complete(true) }) { Text("Add") }
                TextButton(onClick = { sync.createAnswer?.complete(false) }) { Text("Cancel") }
            }
        } else {
            OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
            OutlinedTextField(
                password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Password") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
            )
            OutlinedTextField(
                again, { again = it }, Modifier.fillMaxWidth(), label = { Text("Password again") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
            )
            Button(
                onClick = {
                    busy = true
                    error = null
                    scope.launch {
                        try {
                            sync.create(email.trim(), password)
                            if (sync.state.value is AccountState.SignedIn) onDone()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            error = PlainError.message(null, e)
                        } finally {
                            busy = false
                        }
                    }
                },
                enabled = !busy && password.isNotEmpty() && password == again,
            ) { Text("Create Account") }
        }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

/**
 * Joins this device to an account by a pairing offer: its text is entered on a signed-in device
 * (Device, "Add a device"), which shows the same check code; [onDone] once the account has it.
 */
@Composable
fun AddThisDevice(model: AppModel, onDone: () -> Unit) {
    val sync = model.sync
    val offer = remember { PairingOffer("https://server.example") }
    val text = remember(offer) { offer.qrText() }
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(offer) {
        // Asks every two seconds until a signed-in device has added the offer.
        while (true) {
            try {
                if (sync.checkPairing { sync.pair(offer) }) break
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error = PlainError.message(null, e)
            }
            delay(2_000)
        }
        onDone()
    }
    Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Note("On a device signed in to your account, open Device and enter this pairing offer under \"Add a device\".")
        CopyableLine(text)
        runCatching { pairingCheck(text).checkCode }.getOrNull()?.let { Labeled("Check code", it, true) }
        Busy("Waiting for the other device…")
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

/**
 * Shown while the secrets saved on this phone can't be read (the keystore lost its key): the
 * sign-in-again panel (SnippetViewsLambda54's two-argument form); [onSignIn] after its button.
 */
@Composable
fun SecretsLostBanner(model: AppModel, onSignIn: () -> Unit) {
    val lost by model.secrets._lost.collectAsStateWithLifecycle()
    if (!lost) return
    Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)) {
        val panel = remember(model, onSignIn) { SnippetViewsLambda54(model, onSignIn) }
        panel(currentComposer, 0)
    }
}

/**
 * The signed-in account's coroutine that the sign-in-again button launches (id 1, the one its
 * caller makes): signs out, so that the account screen asks for the sign-in again.
 */
class AccountScreenSignedInLambda(val model: AppModel, val completion: Any?, val id: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.sync.signOut()
    }
}
