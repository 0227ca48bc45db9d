/*
 * Builds two no-argument paywall actions. One marks the screen busy and runs `restorePurchases`,
 * and the other opens a file picker or explains why files can't be sent.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.FileAttachments
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class PaywallRestoreAction(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean?>,
    private val error: MutableState<String?>,
    private val app: AppModel,
    private val signedIn: Boolean
) : () -> Unit {
    /**
     * As with subscribing, busy and error are set before the coroutine starts, and
     * `restorePurchases` receives both states.
     */
    override fun invoke() {
        busy.value = true
        error.value = null
        scope.launch {
            restorePurchases(
                app,
                signedIn,
                error,
                busy
            )
        }

    }
}

private class AttachFileAction(
    private val hostName: String,
    private val menuExpanded: MutableState<Boolean?>,
    private val notice: MutableState<String?>,
    private val launcher: ManagedActivityResultLauncher<Array<String>, List<Uri?>?>,
    private val canSendFiles: Boolean
) : () -> Unit {
    override fun invoke() {
        // The menu closes first, whichever branch runs next.
        menuExpanded.value = false
        if (canSendFiles) {
            runCatching { launcher.launch(arrayOf("*/*")) }
                .onFailure { notice.value = "No app is available on this device to pick a file." }
        } else {
            val host = hostName
            val architecture = FileAttachments.PHOTOS
            notice.value =
                "Update " + host + "'s Nimbo Daemon to send files: 0.5.25 or later takes them (its page, Update)."
        }
    }
}
