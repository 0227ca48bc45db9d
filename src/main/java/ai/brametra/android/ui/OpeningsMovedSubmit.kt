package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError

/**
 * Busy is set and the old message cleared before launching, so stale text vanishes immediately.
 */
fun OpeningsMovedSubmit(scope: CoroutineScope, message: MutableState<Any?>, model: AppModel, email: MutableState<Any?>, password: MutableState<Any?>, busy: MutableState<Any?>): () -> Unit =
    {
        busy.value = true
        message.value = null
        scope.launch { OpeningsMovedPerform(model, email, password, message, busy) }
    }

/**
 * Creates an account from the values of email and password as they are at call time; a failure
 * goes to error, and loading is cleared in every case, cancellation included.
 */
suspend fun OpeningsMovedPerform(
    model: AppModel,
    email: MutableState<Any?>,
    password: MutableState<Any?>,
    error: MutableState<Any?>,
    loading: MutableState<Any?>,
) {
    try {
        model.sync.create((email.value as String).trim(), password.value as String)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = PlainError.message(null, e)
    } finally {
        loading.value = false
    }
}
