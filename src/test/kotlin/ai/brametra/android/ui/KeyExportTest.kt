package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.click
import ai.brametra.android.nodes
import ai.brametra.android.says
import ai.brametra.android.signedInPaid
import ai.brametra.android.startMain
import ai.brametra.android.texts
import ai.brametra.android.type
import ai.brametra.android.until
import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.hewy_core.SyncService as AccountService
import uniffi.hewy_core.generateSshKey

/** Job 14: a key's private half leaves the phone from the key's menu, past the screen lock, into the file the picker names. */
@RunWith(RobolectricTestRunner::class)
class KeyExportTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    @After
    fun unpaid() {
        AccountService.paid = false
    }

    private fun exportEnabled(): Boolean {
        var node: SemanticsNode? = nodes().first { it.says("Export") }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return SemanticsProperties.Disabled !in node!!.config
    }

    /** Passes the screen lock that the export asks for. */
    private fun unlock() {
        until("the screen lock") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    @Test
    fun aKeyIsExportedFromItsMenuIntoThePickedFile() {
        model.signedInPaid()
        val made = generateSshKey("laptop", "ed25519")
        model.keys.keep(made.privateOpenssh, made.fingerprint, "laptop", made.publicLine, made.algorithm, "generated")
        // A phone with a screen lock.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        }
        val activity = startMain().get()
        until("the server list") { nodes().any { it.says("More") } }
        click("More")
        click("SSH Keys")
        until("the keys") { "laptop" in texts() }
        click("laptop")
        until("the key") { "Public key" in texts() && "Add Key" !in texts() }
        click("More")
        click("Export Private Key…")
        until("the export") { "Export without a passphrase" in texts() }

        // A passphrase needs eight characters; the stand-in core makes no sealed file, and says so.
        type("Passphrase", "short")
        assertFalse(exportEnabled())
        type("Passphrase", "long enough")
        click("Export")
        unlock()
        until("the core's refusal") { texts().any { "passphrase-protected export" in it } }

        click("Export without a passphrase")
        click("Export")
        unlock()
        // The picker is asked for after the notifications' permission that the start asked for.
        var asked = shadowOf(activity).nextStartedActivityForResult
        until("the picker") { asked?.intent?.action == Intent.ACTION_CREATE_DOCUMENT || run { asked = shadowOf(activity).nextStartedActivityForResult; false } }
        assertEquals("laptop", asked!!.intent.getStringExtra(Intent.EXTRA_TITLE))
        // The document the picker made.
        val document = Uri.parse("content://documents.example/laptop")
        val written = ByteArrayOutputStream()
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerOutputStream(document, written)
        shadowOf(activity).receiveResult(asked!!.intent, Activity.RESULT_OK, Intent().setData(document))
        until("the dialog gone") { "Export without a passphrase" !in texts() }
        assertEquals(made.privateOpenssh, written.toString(Charsets.UTF_8))
    }
}
