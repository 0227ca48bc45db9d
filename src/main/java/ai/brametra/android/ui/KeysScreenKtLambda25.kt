/*
 * Restarts QrCodes.KeyCopyDialog with the model, key and dismiss callback it captured, plus the
 * captured changed flags. The flags argument passed to invoke is not read. Both classId branches
 * make the same call.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

class KeysScreenKtLambda25(private val model: AppModel, private val key: ManagedKey, private val onDismiss: Function0<*>, private val changed: Int, private val classId: Byte) : Function2<Composer, Int, Unit>  {
    override operator fun invoke(composer: Composer, flags: Int) {
        when (classId.toInt()) {
            // OR-ing 0x01 sets the lowest bit of the captured flags before
            // Updater.updateChangedFlags adjusts them for the restarted call.
            0 -> QrCodes.KeyCopyDialog(model, key, onDismiss, composer, Updater.updateChangedFlags(changed or 0x01))
            else -> QrCodes.KeyCopyDialog(model, key, onDismiss, composer, Updater.updateChangedFlags(changed or 0x01))
        }
    }
}
