package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ai.brametra.android.model.AppModel

/**
 * Busy is set and the old message cleared before launching, so stale text vanishes immediately.
 */
fun OpeningsMovedSubmit(scope: CoroutineScope, message: MutableState<String?>, model: AppModel, pending: MutableState<String>, retry: MutableState<String>, busy: MutableState<Boolean>): () -> Unit =
    {
        busy.value = true
        message.value = null
        scope.launch { OpeningsMovedPerform(model, pending, retry, message, busy) }
    }
