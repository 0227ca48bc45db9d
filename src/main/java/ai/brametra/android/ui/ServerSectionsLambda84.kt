/*
 * Composes one of three screens for a session, chosen by offset: 0 gives the archived chats
 * screen, 1 the schedules screen, and any other value the terminals screen.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
internal class ServerSectionsLambda84(private val model: AppModel, private val sessionID: String, private val activeMode: Function0<Unit>, private val text: Function1<String, Unit>, token: Int, private val offset: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (offset) {
            // Each branch passes updateChangedFlags(9), since 8 or 1 is 9, whatever changed holds.
            // Here the callbacks are cast to the parameter types the archived screen takes.
            0 -> ArchivedChatsScreen(Updater.updateChangedFlags(8 or 1), model, composer, sessionID, activeMode as kotlin.jvm.functions.Function0<Unit>, text as kotlin.jvm.functions.Function1<Any?, Any?>)
            1 -> callComposable(composer, Updater.updateChangedFlags(8 or 1)) { SchedulesScreen(model, sessionID, activeMode, text) }
            else -> callComposable(composer, Updater.updateChangedFlags(8 or 1)) { TerminalsScreen(model, sessionID, activeMode, text) }
        }
    }
}
