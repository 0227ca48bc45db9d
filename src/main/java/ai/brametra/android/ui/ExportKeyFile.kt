/*
 * Exports a key only after the screen is unlocked. The stored key is turned into SSH private key
 * text in exported, then the save-file launcher opens with a name made from the key name. Failures
 * go to error.
 */
package ai.brametra.android.ui

import ai.brametra.android.MainActivity
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.sync.ManagedKey
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import android.net.Uri
import java.util.concurrent.CancellationException
import uniffi.hewy_core.exportSshPrivateKey

/**
 * Export [key]'s private key and ask [fileWriter] for a place to save it.
 * Asks for the screen lock first.
 */
internal suspend fun MainActivity.exportKeyFile(
    key: ManagedKey,
    model: AppModel,
    fileWriter: ManagedActivityResultLauncher<String, Uri?>,
    error: MutableState<String?>,
    passphrase: MutableState<String>,
    plain: MutableState<Boolean>,
    exported: MutableState<String?>,
) {
    val authenticated = unlock(
        title = "Export ${key.name}",
        reason = "Unlock to let the private key leave Hewy",
    )
    if (!authenticated) {
        error.value =
            "The phone wasn't unlocked, so the key stays here. Exporting needs a screen lock."
        return
    }
    try {
        val seed = model.keys.privateKey(key.fingerprint)
            ?: throw IllegalStateException("This phone doesn't hold ${key.name}.")
        // No passphrase for a plain export or an empty one.
        val pw = passphrase.value
        // The secret is null when plain is set or the passphrase is empty, so a blank passphrase
        // exports unencrypted.
        exported.value = exportSshPrivateKey(
            stored = seed,
            secret = pw.ifEmpty { null }.takeUnless { plain.value },
        )
        // Each run of characters outside letters, digits, dot, underscore and hyphen becomes one
        // hyphen, and hyphens at the ends are trimmed, so "my key/2" becomes "my-key-2".
        val safeName = key.name.replace(Regex("[^A-Za-z0-9._-]+"), "-").trim('-')
        fileWriter.launch(safeName.ifEmpty { "key" })
        error.value = null
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates rather than showing up as an error.
        throw e
    } catch (e: Exception) {
        error.value = PlainError.message(null, e)
    }
}
