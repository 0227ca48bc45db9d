/*
 * Replays a QrCodes.SandboxMark call with the captured sandboxed and enabled flags inside
 * callComposable on the given composer; the second argument is ignored.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import kotlin.jvm.functions.Function2

class ServersScreenSandboxMarkLambda(
    changed: Int,
    private val sandboxed: Boolean,
    private val enabled: Boolean
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        callComposable(p1 as Composer, Updater.updateChangedFlags(0x01)) { QrCodes.SandboxMark(sandboxed, enabled) }
        return Unit
    }
}
