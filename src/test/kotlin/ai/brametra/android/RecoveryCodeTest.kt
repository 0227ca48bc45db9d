package ai.brametra.android

import ai.brametra.android.sync.AccountState
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.hewy_core.SyncService as AccountService
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/**
 * Job 18 from the launcher: a new user picks a plan on the paywall, is refused a sign-in to an email
 * with no account and the creation of one whose email is taken, creates an account there, is
 * shown its recovery code once, and once it is kept goes on to the picked plan's checkout; then, on
 * the account's page, changes the master password, makes a new recovery code, signs out and in
 * again, and deletes the account.
 */
@RunWith(RobolectricTestRunner::class)
class RecoveryCodeTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    private val refused = "The server didn't accept the login."

    @Test
    fun aNewAccountShowsItsRecoveryCodeOnceGoesOnToThePickedPlansCheckoutAndIsKeptSafeThenDeleted() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val activity = startMain().get()
        until("the paywall") { "Start free trial" in texts() }
        click("Start free trial")
        until("the account form") { "Forgot Password" in texts() }
        // A sign-in to an email that has no account is refused as a wrong password is, and makes none.
        type("Email", "new@example.com")
        type("Password", "a long password")
        click("Sign In")
        until("the unknown email refused") { refused in texts() }
        assertTrue(runCatching { AccountService.account("new@example.com") }.isFailure)
        click("Create Account")
        until("the new account's form") { "Password again" in texts() }
        // Someone else holds an account under this email: the creation is refused.
        AccountService.create("taken@example.com", "their password")
        type("Email", "taken@example.com")
        type("Password", "a long password")
        type("Password again", "a long password")
        click("Create Account")
        until("the taken email refused") { "An account with this email already exists." in texts() }
        assertEquals(AccountState.SignedOut, model.sync.state.value)
        type("Email", "new@example.com")
        click("Create Account")

        until("the recovery code") { "Your Recovery Code" in texts() }
        val code = model.sync.newRecoveryCode.value!!
        assertTrue(code in texts())
        click("I've Kept It")
        until("the code cleared") { model.sync.newRecoveryCode.value == null }
        until("the checkout") { shadowOf(activity).peekNextStartedActivity() != null }
        val checkout = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1/checkout?plan=yearly", checkout.action to checkout.dataString)

        // The account's page (the paywall's Not now, signed in): a new master password (the current one asked for first), a new
        // recovery code, signing out and in again (the old password refused), and the deletion.
        click("Not now")
        until("the account") { "Change Master Password…" in texts() }
        click("Change Master Password…")
        until("the password dialog, a new password's rule under it") { "New master password" in texts() && "Use at least 12 characters." in texts() }
        type("Master password", "not it")
        type("New master password", "a newer password")
        click("Change")
        until("the wrong password refused") { refused in texts() }
        type("Master password", "a long password")
        click("Change")
        until("the dialog closed") { "New master password" !in texts() }

        click("Make a New Recovery Code…")
        until("the code dialog") { "A new code replaces the old one." in texts() }
        type("Master password", "a newer password")
        click("New Code")
        until("the new code") { "Your Recovery Code" in texts() }
        click("I've Kept It")
        until("the code dialog closed") { "Your Recovery Code" !in texts() }

        click("Sign Out")
        until("the sign-in form") { model.sync.state.value == AccountState.SignedOut && "Forgot Password" in texts() }
        type("Email", "new@example.com")
        type("Password", "a long password")
        click("Sign In")
        until("the old password refused") { refused in texts() }
        type("Password", "a newer password")
        click("Sign In")
        until("signed in again") { "Delete Account…" in texts() }

        click("Delete Account…")
        until("the deletion dialog") { "Delete" in texts() }
        type("Master password", "a long password")
        click("Delete")
        until("the deletion refused") { refused in texts() }
        assertEquals(AccountState.SignedIn("new@example.com"), model.sync.state.value)
        type("Master password", "a newer password")
        click("Delete")
        until("the account deleted") { model.sync.state.value == AccountState.SignedOut && "Forgot Password" in texts() }
    }
}
