package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ai.brametra.android.model.AppModel

/**
 * Busy is set synchronously, before the coroutine starts, so it is already true when the returned
 * handler returns.
 */
fun AccountSecurityDialogSubmit(scope: CoroutineScope, checked: Boolean, model: AppModel, onDismiss: () -> Unit, message: MutableState<String?>, dialogOpen: MutableState<Boolean>, password: MutableState<String>, code: MutableState<String>, busy: MutableState<Boolean>): () -> Unit =
    {
        busy.value = true
        scope.launch { AccountSecurityDialogPerform(checked, model, onDismiss, message, dialogOpen, password, code, busy) }
    }
