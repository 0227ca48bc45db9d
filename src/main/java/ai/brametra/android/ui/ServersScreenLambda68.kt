@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.ConnectionStatus
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.UpdaterCalls as Updater

// Restarts the status dot composable with its captured changed and default flags.
class ServersScreenLambda68(
    val status: ConnectionStatus,
    val dotSize: Float,
    changed: Int,
    defaults: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Narrowed to Byte, so only the low 8 bits survive, and a value from 128 up reads back
     * negative through toInt().
     */
    val changed: Byte = changed.toByte()
    val defaults: Byte = defaults.toByte()

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Setting bit 0 forces the restarted call to run instead of skipping.
        val flags = Updater.updateChangedFlags(changed.toInt() or 1)
        // Bit 1 of the defaults: the size was left to its default.
        callComposable(composer, flags) { if (defaults.toInt() and 2 != 0) QrCodes.StatusDot(status) else QrCodes.StatusDot(status, dotSize.dp) }
        return Unit
    }
}
