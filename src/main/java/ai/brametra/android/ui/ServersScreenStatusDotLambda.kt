/*
 * Replays a QrCodes.StatusDot call and uses the stored defaults mask to decide whether to pass a
 * size.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.ConnectionStatus
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.UpdaterCalls as Updater
import kotlin.jvm.functions.Function2

class ServersScreenStatusDotLambda(
    private val keysInvolved: ConnectionStatus,
    private val statusRemote: Float,
    changed: Int,
    defaults: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Both masks are narrowed to Byte, so only their low eight bits survive; for example, 0x102
     * becomes 0x02.
     */
    private val changed: Byte = changed.toByte()
    private val defaults: Byte = defaults.toByte()
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Bit 1 of the defaults: the size was left to its default.
        callComposable(p1 as Composer, Updater.updateChangedFlags(changed.toInt() or 0x01)) {
            // Example: defaults 0 with statusRemote 8 passes 8.dp, while defaults 2 ignores
            // statusRemote.
            if (defaults.toInt() and 2 != 0) QrCodes.StatusDot(keysInvolved) else QrCodes.StatusDot(keysInvolved, statusRemote.dp)
        }
        return Unit
    }
}
