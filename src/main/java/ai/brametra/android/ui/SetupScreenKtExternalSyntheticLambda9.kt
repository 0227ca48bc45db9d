/*
 * Provides composable content for callers that pass an argument, a Composer and change flags. Ids
 * 0 and 2 draw a ConnectAgentCard for an AgentInfo, and id 1 draws QrCodes.LoginNeeded inside a
 * Box padded by the given PaddingValues. Each branch first records whether its argument changed,
 * then either runs the content or skips to the end of its group.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class SetupScreenKtExternalSyntheticLambda9(
    val model: AppModel,
    val connection: ServerConnection,
    // Selects which of the merged lambda bodies runs.
    val classId: Byte,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        when (classId.toInt()) {
            0 -> {
                val info = p1 as AgentInfo
                val composer = p2 as Composer
                var flags = p3 as Int
                // Compose change flags: mark whether the argument changed.
                if ((flags and 6) == 0) {
                    // Bit 8 picks changedInstance over changed. The result adds 4 when the info
                    // differs from last time and 2 when it matches, so incoming flags 0 with an
                    // unchanged info become 2.
                    flags = flags or if (if ((flags and 8) == 0) composer.changed(info) else composer.changedInstance(info)) 4 else 2
                }
                // Masking with 0x13 and comparing to 18 gives the first argument of shouldExecute:
                // flags 2 mask to 2, not 18, so true is passed, while flags 18 mask to 18 and pass
                // false.
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    callComposable(composer, 0) { ConnectAgentCard(model, connection, info) }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.changed(values)) 4 else 2
                }
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    // The server is read from the connection each time this branch runs, not
                    // captured at construction.
                    val server = connection.server
                    val modifier = Modifier.padding(values)
                    callComposable(composer, 0) { Box(modifier) { QrCodes.LoginNeeded(model, server) } }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val info = p1 as AgentInfo
                val composer = p2 as Composer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or if (if ((flags and 8) == 0) composer.changed(info) else composer.changedInstance(info)) 4 else 2
                }
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    callComposable(composer, 0) { ConnectAgentCard(model, connection, info) }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
