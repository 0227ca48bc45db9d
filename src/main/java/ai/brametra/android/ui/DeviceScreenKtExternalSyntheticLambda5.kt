/*
 * Stores the arguments of one Labeled call so that the call can be replayed when its scope
 * recomposes.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

class DeviceScreenKtExternalSyntheticLambda5(
    val label: String,
    val value: String,
    val flag: Boolean,
    changed: Int,
    defaults: Int,
) : Function2<Composer, Int, Unit> {
    val changed: Short = changed.toShort()
    val defaults: Byte = defaults.toByte()

    // Restarts Labeled with the captured arguments when its scope recomposes
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Sets the low bit on the stored flags and passes them through updateChangedFlags. The
        // result becomes the changed argument of the replayed call.
        val updateChangedFlags = Updater.updateChangedFlags(changed.toInt() or 1)
        callComposable(composer, updateChangedFlags) { Labeled(label, value, flag) }
    }
}
