package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.model.PlainError
import ai.brametra.android.click
import ai.brametra.android.clickableAbove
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
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.hewy_core.SyncService as AccountService
import uniffi.hewy_core.exportSshPrivateKey
import uniffi.hewy_core.generateSshKey
import uniffi.hewy_core.importSshKey

/**
 * Job 14: a key sealed with a passphrase is imported with it, and a key's private half leaves the phone
 * from the key's menu, past the screen lock, sealed or plain, into the file the picker names.
 */
@RunWith(RobolectricTestRunner::class)
class KeyExportTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    @After
    fun unpaid() {
        AccountService.paid = false
    }

    private fun exportEnabled() = SemanticsProperties.Disabled !in clickableAbove(nodes().first { it.says("Export") }).config

    /** Passes the screen lock that the export asks for. */
    private fun unlock() {
        until("the screen lock") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    /** The picker the export asks for (after the notifications' permission that the start asked for) makes [document]; what was written to it. */
    private fun writtenTo(activity: Activity, document: Uri): String {
        var asked = shadowOf(activity).nextStartedActivityForResult
        until("the picker") { asked?.intent?.action == Intent.ACTION_CREATE_DOCUMENT || run { asked = shadowOf(activity).nextStartedActivityForResult; false } }
        assertEquals("laptop", asked!!.intent.getStringExtra(Intent.EXTRA_TITLE))
        val written = ByteArrayOutputStream()
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerOutputStream(document, written)
        shadowOf(activity).receiveResult(asked!!.intent, Activity.RESULT_OK, Intent().setData(document))
        until("the dialog gone") { "Export without a passphrase" !in texts() }
        return written.toString(Charsets.UTF_8)
    }

    @Test
    fun aSealedKeyIsImportedWithItsPassphraseAndAKeyIsExportedSealedAndPlainIntoThePickedFile() {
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

        // A key sealed as `ssh-keygen -N` seals it (by the core's own export) is refused with a wrong passphrase, in the core's words.
        val desktop = generateSshKey("desktop", "ed25519")
        val sealed = exportSshPrivateKey(desktop.privateOpenssh, "desk passphrase")
        click("Add Key")
        click("Import a key instead")
        type("Private key", sealed)
        type("Passphrase, if it has one", "not it")
        click("Import")
        val wrong = PlainError.message(null, runCatching { importSshKey(sealed, "not it") }.exceptionOrNull()!!)
        until("the refusal") { wrong in texts() }
        type("Passphrase, if it has one", "desk passphrase")
        click("Import")
        until("the imported key") { model.keys.holds(desktop.fingerprint) && "Import a key instead" !in texts() }
        click("laptop")
        until("the key") { "Public key" in texts() && "Add Key" !in texts() }
        click("More")
        click("Export Private Key…")
        until("the export") { "Export without a passphrase" in texts() }

        // A passphrase needs eight characters; the file is sealed under it: it opens with it and not without.
        type("Passphrase", "short")
        assertFalse(exportEnabled())
        type("Passphrase", "long enough")
        click("Export")
        unlock()
        val file = writtenTo(activity, Uri.parse("content://documents.example/laptop-sealed"))
        assertEquals(made.fingerprint, importSshKey(file, "long enough").fingerprint)
        assertTrue(runCatching { importSshKey(file, null) }.isFailure)

        click("More")
        click("Export Private Key…")
        until("the export") { "Export without a passphrase" in texts() }
        click("Export without a passphrase")
        click("Export")
        unlock()
        assertEquals(made.privateOpenssh, writtenTo(activity, Uri.parse("content://documents.example/laptop")))
    }
}
