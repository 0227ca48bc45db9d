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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import uniffi.hewy_core.PairingOffer
import uniffi.hewy_core.masterPasswordProblem
import uniffi.hewy_core.pairingCheck

/** A new sync account made from an email and a password given twice; [onDone] once it is made (signed in). */
@Composable
fun CreateAccount(model: AppModel, onDone: () -> Unit) {
    val sync = model.sync
    val state by sync.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // The create step (OpeningsMovedSubmit) reads these as MutableState<Any?>.
    val email = remember { mutableStateOf<Any?>("") }
    val password = remember { mutableStateOf<Any?>("") }
    var again by remember { mutableStateOf("") }
    val busy = remember { mutableStateOf<Any?>(false) }
    val error = remember { mutableStateOf<Any?>(null) }
    LaunchedEffect(state) { if (state is AccountState.SignedIn) onDone() }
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
            OutlinedTextField(email.value as String, { email.value = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
            OutlinedTextField(
                password.value as String, { password.value = it }, Modifier.fillMaxWidth(), label = { Text("Password") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
            )
            OutlinedTextField(
                again, { again = it }, Modifier.fillMaxWidth(), label = { Text("Password again") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
            )
            Button(
                onClick = OpeningsMovedSubmit(scope, error, model, email, password, busy),
                enabled = busy.value != true && (password.value as String).isNotEmpty() && password.value == again,
            ) { Text("Create Account") }
        }
        (error.value as String?)?.let { Text(it, color = MaterialTheme.colorScheme.error) }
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

/**
 * The account's security dialog ([AgentOps.AccountSecurityDialog]'s): [changing] changes the
 * master password, else makes a new recovery code, shown once until it is kept; [onDone] closes
 * it. Its fields are [AccountBillingSecretSection], its confirm [AccountExtrasConfirmButton].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AccountSecurityDialog(model: AppModel, changing: Boolean, onDone: () -> Unit) {
    val scope = rememberCoroutineScope()
    // The confirm's work reads these as MutableState<Any?>; the fields read them typed.
    val busy = remember { mutableStateOf<Any?>(false) }
    val current = remember { mutableStateOf<Any?>("") }
    val newPassword = remember { mutableStateOf<Any?>("") }
    val code = remember { mutableStateOf<Any?>(null) }
    val error = remember { mutableStateOf<Any?>(null) }
    val made = code.value as String?
    if (made != null) {
        PageComposableDispatch(1, made, onDone, 0)()
    } else {
        val problem = if (changing) masterPasswordProblem(newPassword.value as String) else null
        AlertDialog(
            onDismissRequest = onDone,
            confirmButton = { AccountExtrasConfirmButton(changing, problem, scope, model, onDone, busy, current, newPassword, code, error)(currentComposer, 0) },
            dismissButton = { TextButton(onDone) { Text("Cancel") } },
            title = { AgentGlyph(changing) },
            text = {
                AccountBillingSecretSection(
                    changing, problem, current as MutableState<String>, newPassword as MutableState<String>,
                    error as State<String?>, busy as State<Boolean>,
                )
            },
        )
    }
}

/**
 * Asks for a password before [action] ([AccountScreenLambda72]'s): [title], [message] and the
 * [field]'s label; the [actionLabel] button ([AccountScreenLambda68]) runs [action] with what was
 * typed, busy meanwhile, and shows its failure; [onCancel] closes it.
 */
@Composable
fun PasswordDialog(
    title: String, message: String, field: String, onCancel: () -> Unit, actionLabel: String, actionEnabled: Boolean,
    action: suspend (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(false) }
    val input = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = { AccountScreenLambda68(scope, action, busy, input, error, actionLabel, actionEnabled)() },
        dismissButton = { TextButton(onCancel) { Text("Cancel") } },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(message)
                Secret(input.value, field) { input.value = it }
                error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
    )
}
