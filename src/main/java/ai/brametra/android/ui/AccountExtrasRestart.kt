/*
 * Restart lambda that Compose calls to draw the account security dialog again with the captured
 * model, changing and onDone.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

/**
 * Redraws the account security dialog when its recompose scope is restarted.
 */
class AccountExtrasRestart(
    private val model: AppModel,
    private val changing: Boolean,
    private val onDone: () -> Unit,
    changedFlags: Int,
    private val classId: Byte,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (classId.toInt()) {
            // Every id makes the same call, passing updateChangedFlags of the fixed 393 rather
            // than the incoming changed.
            0 -> AgentOps.AccountSecurityDialog(model, changing, onDone, composer, Updater.updateChangedFlags(393))
            else -> AgentOps.AccountSecurityDialog(model, changing, onDone, composer, Updater.updateChangedFlags(393))
        }
    }
}
