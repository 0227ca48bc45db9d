@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Recomposition lambda that reruns one of three QrCodes sections for the stored ServerConnection.
 * classId 0 to 2 picks UsageSection, 3 or 4 picks ServerSettingsSection, and anything else picks
 * DaemonUpdateRows, each with the same updated changed flags.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

class ServerSectionRecompose(
    private val connection: ServerConnection,
    changed: Int,
    private val classId: Byte,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        when (classId.toInt()) {
            0, 1, 2 -> QrCodes.UsageSection(connection, composer, Updater.updateChangedFlags(9))
            3, 4 -> QrCodes.ServerSettingsSection(connection, composer, Updater.updateChangedFlags(9))
            else -> QrCodes.DaemonUpdateRows(connection, composer, Updater.updateChangedFlags(9))
        }
    }
}
