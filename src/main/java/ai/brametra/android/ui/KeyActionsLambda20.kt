/*
 * Restart lambda that re-runs AgentOps.DeleteKey with the arguments captured from the first call.
 * Both classId cases do the same thing.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ManagedKey

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

import java.util.ArrayList

// Recomposition entry for the DeleteKey composable.
class KeyActionsLambda20(
    private val model: AppModel,
    private val key: ManagedKey,
    private val list: ArrayList<*>,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    changedFlags: Int,
    private val classId: Byte,
) : (Composer, Int) -> Unit {

    /**
     * Storing the flags as a Char keeps only their low 16 bits. Calling code turns them back into
     * an Int.
     */
    private val flags: Char = changedFlags.toChar()

    override fun invoke(composer: Composer, changed: Int) {
        when (classId.toInt()) {
            0 -> {
                // Setting the lowest bit marks the call as forced before updateChangedFlags
                // adjusts the flags for the re-run.
                val updateChangedFlags = Updater.updateChangedFlags(flags.code or 1)
                AgentOps.DeleteKey(model, key, list, onConfirm, onDismiss, composer, updateChangedFlags)
            }

            else -> {
                val updateChangedFlags = Updater.updateChangedFlags(flags.code or 1)
                AgentOps.DeleteKey(model, key, list, onConfirm, onDismiss, composer, updateChangedFlags)
            }
        }
    }
}
