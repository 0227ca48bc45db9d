package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.model.AppModel
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.collections.emptyList

fun setChatContentState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/// API-key prompt. Lists the keys the agent reports, falling back to the
/// provider map's keys when the agent reports none.
@Composable
fun ChatKeysDialog(
    model: AppModel,
    info: AgentInfo?,
    providers: Map<String, AppModel.Provider>,
    actions: ChatActions,
    onDismiss: () -> Unit
) {
    val storedKeys = model.apiKeys._keys.collectAsStateWithLifecycle();
    // A null info counts as no reported keys, so it also takes the provider fallback.
    var keys = info?.keys ?: emptyList()
    if (keys.isEmpty()) {
        keys = providers.keys.toList()
    }
    // Seeded from providers only on first composition, so later changes to providers don't reset
    // the inputs while this dialog stays in the composition.
    val keyInputs = remember { mutableStateOf(providers) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ChatKeysConfirmButton(actions, keys, onDismiss, keyInputs)
        },
        dismissButton = {
            ChatKeysDismissButton(onDismiss)
        },
        title = {
            ChatKeysDialogTitle()
        },
        text = {
            ChatKeysDialogText(keys, info, storedKeys, keyInputs)
        }
    )
}
