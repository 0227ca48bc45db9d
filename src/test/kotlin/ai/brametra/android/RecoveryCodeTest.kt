package ai.brametra.android

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/**
 * Job 18 from the launcher: a new user picks a plan on the paywall, creates an account there, is
 * shown its recovery code once, and once it is kept goes on to the picked plan's checkout.
 */
@RunWith(RobolectricTestRunner::class)
class RecoveryCodeTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    private fun type(label: String, text: String) {
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && all(it).any { n -> n.says(label) } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    @Test
    fun aNewAccountShowsItsRecoveryCodeOnceThenGoesOnToThePickedPlansCheckout() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val activity = startMain().get()
        until("the paywall") { "Start free trial" in texts() }
        click("Start free trial")
        until("the account form") { "Forgot Password" in texts() }
        click("Create Account")
        until("the new account's form") { "Password again" in texts() }
        type("Email", "new@example.com")
        type("Password", "a long password")
        type("Password again", "a long password")
        click("Create Account")

        until("the recovery code") { "Your Recovery Code" in texts() }
        val code = model.sync.newRecoveryCode.value!!
        assertTrue(code in texts())
        click("I've Kept It")
        until("the code cleared") { model.sync.newRecoveryCode.value == null }
        until("the checkout") { shadowOf(activity).peekNextStartedActivity() != null }
        val checkout = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1/checkout?plan=yearly", checkout.action to checkout.dataString)
    }
}
