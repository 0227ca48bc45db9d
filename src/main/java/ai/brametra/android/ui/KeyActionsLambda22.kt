/*
 * Composable that shows DeleteKey for the given model, key and server list, passing the delete and
 * done callbacks straight through.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.Composable
import java.util.ArrayList

class KeyActionsLambda22(private val model: AppModel, private val key: ManagedKey, private val list: ArrayList<*>, private val onDelete: () -> Unit, private val onDone: () -> Unit, private val flags: Char) {
    @Composable
    operator fun invoke() { DeleteKey(model, key, list, onDelete, onDone) }
}
