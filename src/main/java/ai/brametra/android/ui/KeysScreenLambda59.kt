@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Calls one screen composable again with the stored model, id and back action, chosen by variant:
 * 0 is the key screen, 1 account recovery, 2 and 3 connection editing, 4 forwards, and any other
 * value the setup screen.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

/** Recomposes one of the screens that take a model, an id and a back action. */
class KeysScreenLambda59(
    val model: AppModel,
    val id: String,
    val onBack: Function0<*>,
    changed: Int,
    variant: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * Any value other than 0 to 4 reaches the setup branch.
     */
    val classId: Byte = variant

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Only the composer argument is used; the stored values supply everything else.
        val composer = composerArg as Composer
        when (classId.toInt()) {
            0 -> {
                QrCodes.KeyScreen(model, id, onBack, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            1 -> {
                // Recovery is the only screen given 393 for updateChangedFlags; all the others
                // pass 9.
                AgentOps.RecoverAccount(model, id, onBack, composer, Updater.updateChangedFlags(393))
                return Unit
            }
            2 -> {
                AgentOps.EditConnectionScreen(model, id, onBack, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            3 -> {
                AgentOps.EditConnectionScreen(model, id, onBack, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            4 -> {
                AgentOps.ForwardsScreen(model, id, onBack, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            else -> {
                QrCodes.SetupScreen(model, id, onBack, composer, Updater.updateChangedFlags(9))
                return Unit
            }
        }
    }
}
