/*
 * Called with a composer as p1, it re-runs QrCodes.ServerTile using the server and size captured
 * when the lambda was built, with flags taken from Updater.updateChangedFlags.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

// Restarts the server tile composable with fixed changed flags.
class ServersScreenLambda67(
    val server: Server,
    val size: Float,
    changed: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val flags = Updater.updateChangedFlags(385)
        QrCodes.ServerTile(server, size, composer, flags)
        return Unit
    }
}
