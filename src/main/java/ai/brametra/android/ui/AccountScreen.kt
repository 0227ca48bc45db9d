/*
 * Draws the sync account screen from the account state flow and runs its actions. AccountScreen
 * collects the state and any new recovery code, and keeps the form's fields, busy flag and error
 * in remembered states typed Any? so that the submit steps it hands them to can read and write
 * them. It picks a view for each state: the signed-in actions, the add-this-phone question, a
 * spinner, or a signed-out form switched by a mode string. The recovery-code, security and
 * deletion dialogs are drawn after the Scaffold from their own state. AccountSubscription fills
 * its card through a loader, launched on first composition and again on retry, and runs billing
 * steps with its own busy flag and status line.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppModelAction
import ai.brametra.android.model.PlainError
import ai.brametra.android.sync.AccountState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import uniffi.hewy_core.CoreException
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The sync account (route `account`): sign in, create one (its recovery code shown once), recover
 *  it with a code, or, signed in, its subscription, a new master password or recovery code, signing
 *  out and deleting it; and the app's appearance. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountScreen(model: AppModel, onBack: () -> Unit) {
    val sync = model.sync
    // Collected with the lifecycle, so each new state recomposes the screen and switches the
    // branch of the when below; for example, SigningIn turning into SignedIn swaps the spinner for
    // the email and account actions.
    val state by sync.state.collectAsStateWithLifecycle()
    // Non-null only while a newly made recovery code is waiting to be kept; the dialog after the
    // Scaffold shows it.
    val recoveryCode by sync.newRecoveryCode.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // The recover step reads these as MutableState<Any?>, so the form keeps them that way.
    val email = remember { mutableStateOf<Any?>("") }
    val password = remember { mutableStateOf<Any?>("") }
    val code = remember { mutableStateOf<Any?>("") }
    val again = remember { mutableStateOf<Any?>("") }
    val busy = remember { mutableStateOf<Any?>(false) }
    val error = remember { mutableStateOf<Any?>(null) }
    // Holds one of "sign-in", "create" or "recover"; any other value falls to the sign-in button
    // in the when below. Because it is remembered by the screen and not by the branch, it survives
    // the state changing and coming back to SignedOut.
    var mode by remember { mutableStateOf("sign-in") }
    // The security dialog open (true: a password change, false: a new recovery code), and the deletion's.
    var security by remember { mutableStateOf<Boolean?>(null) }
    // True while the delete-account password dialog is open; cancelling clears it, and so does a
    // deletion that returns without throwing.
    var deleting by remember { mutableStateOf(false) }

    /** Runs an account step with the form busy; its failure becomes the form's error. */
    fun run(step: suspend () -> Unit) {
        // Set before the launch so that the buttons disable on the same click, and the old error
        // is cleared so that only this step's failure shows.
        busy.value = true
        error.value = null
        scope.launch {
            try {
                step()
            } catch (e: CancellationException) {
                // Rethrown so that leaving the screen cancels the step without showing the
                // cancellation as an error.
                throw e
            } catch (e: Exception) {
                error.value = PlainError.message(null, e)
            } finally {
                // In finally, so the form is enabled again whether the step succeeds, fails or is
                // cancelled.
                busy.value = false
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Account") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
    ) { inner ->
        Column(
            Modifier.padding(inner).padding(20.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Bound to s so that the smart casts to SignedIn and AskingToAdd can read their email.
            when (val s = state) {
                is AccountState.SignedIn -> {
                    Text(s.email, style = MaterialTheme.typography.titleMedium, modifier = Modifier.testTag("account-email"))
                    AccountSubscription(model)
                    TextButton(onClick = { security = true }) { Text("Change Master Password…") }
                    // The recovery-code button's label is drawn by AccountScreenLambda(13) in the
                    // button's row scope.
                    TextButton(onClick = { security = false }) { AccountScreenLambda(13)(this) }
                    // Busy is typed Any?, so the check compares with != true rather than negating
                    // a Boolean.
                    Button(onClick = { run { sync.signOut() } }, enabled = busy.value != true) { Text("Sign Out") }
                    TextButton(onClick = { deleting = true }) { Text("Delete Account…", color = MaterialTheme.colorScheme.error) }
                }
                is AccountState.AskingToAdd -> {
                    Text("Add this phone's servers, keys and passwords to ${s.email}?")
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(onClick = {
                            // A new account waits on this answer; an account signed in to is admitted as it
                            // would be with nothing to add.
                            val answer = sync.createAnswer
                            if (answer != null) answer.complete(true)
                            else sync.account?.let { sync.save(it); sync.adopt(it); sync.syncNow() }
                        }) { Text("Add") }
                        // Cancel goes through run, so a failure to cancel appears as the form's
                        // error and the form is busy meanwhile.
                        TextButton(onClick = { run { sync.cancelAdd() } }) { Text("Cancel") }
                    }
                }
                AccountState.SigningIn -> Busy("Signing in…")
                AccountState.SignedOut -> {
                    AccountField(email, "Email")
                    // Recover asks for the code and the new password twice; the other modes ask
                    // for one password, and create adds a second copy to compare.
                    if (mode == "recover") {
                        AccountField(code, "Recovery code")
                        AccountField(password, "New password", secret = true)
                        AccountField(again, "New password again", secret = true)
                    } else {
                        AccountField(password, "Password", secret = true)
                        if (mode == "create") AccountField(again, "Password again", secret = true)
                    }
                    val idle = busy.value != true
                    // Create is enabled only when idle and both passwords are equal and non-empty:
                    // "a" and "a" enable it, "a" and "b" or two empty fields do not. Create and
                    // sign-in share AccountExtrasLaunch, told apart by the last argument, 0 for
                    // create and 1 for sign-in; recover sets busy itself before launching
                    // RecoverAccountSubmit, which gets the same busy and error states.
                    when (mode) {
                        "create" -> Button(
                            onClick = AccountExtrasLaunch(scope, busy, error, model, email, password, 0),
                            enabled = idle && password.value == again.value && (password.value as String).isNotEmpty(),
                        ) { Text("Create Account") }
                        "recover" -> Button(
                            onClick = {
                                busy.value = true
                                scope.launch { RecoverAccountSubmit(model, email, code, password, again, busy, error)(this) }
                            },
                            enabled = idle && password.value == again.value,
                        ) { Text("Reset Password") }
                        else -> Button(
                            onClick = AccountExtrasLaunch(scope, busy, error, model, email, password, 1),
                            enabled = idle,
                        ) { AccountScreenLambda(0)(this) }
                    }
                    // Offers a link to every mode except the current one, so exactly two links
                    // show for any of the three modes.
                    Row {
                        if (mode != "sign-in") TextButton(onClick = { mode = "sign-in" }) { Text("Sign In") }
                        if (mode != "create") TextButton(onClick = { mode = "create" }) { Text("Create Account") }
                        if (mode != "recover") TextButton(onClick = { mode = "recover" }) { Text("Forgot Password") }
                    }
                }
            }
            (error.value as String?)?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // The appearance settings show under every account state, after the error line.
            AppearanceSection(model)
        }
    }
    // A new account's recovery code shows once; "I've Kept It" clears it (AppModelAction kind 5).
    recoveryCode?.let { PageComposableDispatch(1, it, remember(model) { AppModelAction(model, 5) }, 0)() }
    // security is null while the dialog is closed; the dialog's done callback sets it back to
    // null.
    security?.let { changing -> AccountSecurityDialogContent(model, changing) { security = null } }
    // The dialog's action gets the typed master password; a CoreException is rethrown as an
    // IllegalStateException carrying PlainError's message, so the dialog can show it in words.
    if (deleting) {
        AccountScreenLambda72(
            "Delete Account", "This deletes your account and what it keeps in sync, for good.", "Master password",
            { deleting = false }, "Delete", true,
        ) { password ->
            // The dialog says a failure's message: a refused password's in words.
            try { sync.deleteAccount(password) } catch (e: CoreException) { throw IllegalStateException(PlainError.message(null, e)) }
            // Reached only when deleteAccount returns, so a refused password keeps the dialog open
            // for another try.
            deleting = false
        }()
    }
}

/**
 * The account's subscription card ([AccountBillingSubscriptionContent]), read by
 * [AccountSubscriptionLoader]: the plans to buy while there is none, else the plan and its billing.
 */
@Composable
private fun AccountSubscription(model: AppModel) {
    // The context is what the purchase flow and the billing-portal tab are started from.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Made once and handed to the loader, which formats the subscription's dates in the locale's
    // medium style.
    val dates = remember { DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM) }
    // Null until the loader has filled it; nothing is drawn before that.
    val ui = remember { mutableStateOf<Any?>(null) }
    val busy = remember { mutableStateOf(false) }
    val status = remember { mutableStateOf<String?>(null) }
    // Each call launches a new load that writes into ui; the first composition and the card's
    // retry both use it.
    val read: () -> Unit = { scope.launch { AccountSubscriptionLoader(model, dates, ui)() } }
    // Keyed on model, so the load runs once, and again only if a different model is passed in.
    LaunchedEffect(model) { read() }
    /** Runs a billing step with the card busy; the error it answers shows under the card. */
    fun billing(step: suspend () -> String?) {
        // A step returns the status text to show, or null to show none; a thrown exception's
        // message shows in its place.
        busy.value = true
        status.value = null
        scope.launch {
            status.value = try { step() } catch (e: CancellationException) { throw e } catch (e: Exception) { PlainError.message(null, e) }
            busy.value = false
        }
    }
    // Returns without drawing anything while ui is still null, so the card appears only after the
    // first load.
    val shown = ui.value as SubscriptionUi? ?: return
    // Action code 1 buys the monthly plan and any other code buys the yearly one; the portal step
    // returns null, so no status line follows the tab it opens.
    AccountBillingSubscriptionContent(
        shown, busy.value,
        onAction = { code -> billing { model.gate.purchase(context, if (code == 1) "monthly" else "yearly") } },
        secondaryColor = MaterialTheme.colorScheme.onSurfaceVariant,
        warningColor = MaterialTheme.colorScheme.error,
        onManageStripe = { billing { openCustomTab(context, openBillingPortal(model)); null } },
        onRetry = read,
        status = status.value,
    )
}

@Composable
private fun AccountField(value: MutableState<Any?>, label: String, secret: Boolean = false) {
    OutlinedTextField(
        value.value as String, { value.value = it }, Modifier.fillMaxWidth(),
        label = { Text(label) }, singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
    )
}
