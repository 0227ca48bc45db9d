package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError

/**
 * Busy is set synchronously, before the coroutine starts, so it is already true when the returned
 * handler returns.
 */
fun AccountSecurityDialogSubmit(scope: CoroutineScope, changing: Boolean, model: AppModel, onDone: () -> Unit, current: MutableState<Any?>, newPassword: MutableState<Any?>, code: MutableState<Any?>, error: MutableState<Any?>, busy: MutableState<Any?>): () -> Unit =
    {
        busy.value = true
        scope.launch { AccountSecurityDialogPerform(changing, model, onDone, current, newPassword, code, error, busy) }
    }

/**
 * The account security dialog's work: [changing] changes the master password from [current] to
 * [newPassword] and closes through [onDone]; otherwise a new recovery code, made with [current],
 * goes to [code] ("A new code replaces the old one"). A failure is said in [error]; [busy] ends
 * either way.
 */
suspend fun AccountSecurityDialogPerform(
    changing: Boolean, model: AppModel, onDone: () -> Unit, current: MutableState<Any?>, newPassword: MutableState<Any?>,
    code: MutableState<Any?>, error: MutableState<Any?>, busy: MutableState<Any?>,
) {
    try {
        if (changing) {
            model.sync.changePassword(current.value as String, newPassword.value as String)
            onDone()
        } else {
            code.value = model.sync.makeRecoveryCode(current.value as String)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = PlainError.message(null, e)
    } finally {
        busy.value = false
    }
}
