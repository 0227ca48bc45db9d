/*
 * Composable that shows KeyMenu when classId is 0 and RenameKey for any other value, for a key,
 * its server list and the done callback.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.Composable
import java.util.ArrayList

class KeyActionsLambda6(private val model: AppModel, private val key: ManagedKey, private val list: ArrayList<*>, private val onDone: () -> Unit, private val classId: Byte) {
    @Composable
    operator fun invoke() {
        if (classId == 0.toByte()) { KeyMenu(model, key, list, onDone) } else { RenameKey(model, key, list, onDone) }
    }
}
