@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

internal class ServerSectionsLambda84(private val model: AppModel, private val sessionID: String, private val activeMode: Function0<Unit>, private val text: Function1<String, Unit>, token: Int, private val offset: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Offset 0 shows archived chats, 1 shows schedules and any other value shows terminals,
        // all with the same model, session and callbacks.
        when (offset) {
            0 -> (QrCodes.ArchivedChatsScreen(model, sessionID, activeMode, text, composer, Updater.updateChangedFlags(8 or 1)))
            1 -> (QrCodes.SchedulesScreen(model, sessionID, activeMode, text, composer, Updater.updateChangedFlags(8 or 1)))
            else -> TerminalsScreen(model, sessionID, activeMode, text, composer, Updater.updateChangedFlags(8 or 1))
        }
    }
}
