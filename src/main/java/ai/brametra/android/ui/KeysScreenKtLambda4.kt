/*
 * Restarts QrCodes.AddKeyDialog with the captured model, generate flag, dismiss callback, changed
 * flags and defaults mask. The flags argument given to invoke is ignored.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

class KeysScreenKtLambda4(private val model: AppModel, private val generate: Boolean, private val onDismiss: Function0<*>, private val changed: Int, defaults: Int) : Function2<Composer, Int, Unit>  {
    /**
     * The defaults mask is stored as a byte and widened back in invoke. Only its low eight bits
     * survive, and they are sign-extended.
     */
    private val defaults: Byte = defaults.toByte()

    override operator fun invoke(composer: Composer, flags: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(changed or 0x01)
        QrCodes.AddKeyDialog(model, generate, onDismiss, composer, updateChangedFlags, defaults.toInt())
    }
}
