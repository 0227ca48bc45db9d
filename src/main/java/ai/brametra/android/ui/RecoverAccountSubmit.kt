/*
 * Runs in a coroutine to reset a password with a recovery code. It sends the trimmed email, with
 * the code and password as typed, and clears both password fields on success. Any failure becomes
 * a message, busy is always cleared, and the message is then stored in error, which is null on
 * success.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.CoreException

/**
 * Resets the account password with a recovery code and reports the outcome in the error state.
 */
class RecoverAccountSubmit(
    private val app: AppModel,
    private val email: MutableState<Any?>,
    private val code: MutableState<Any?>,
    private val password: MutableState<Any?>,
    private val again: MutableState<Any?>,
    private val busy: MutableState<Any?>,
    private val error: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var message: String? = null
        try {
            app.sync.recover((email.value as String).trim(), code.value as String, password.value as String)
            password.value = ""
            again.value = ""
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not shown as an error; busy is still cleared, but
            // error is left unchanged.
            throw e
        } catch (other: CoreException.Other) {
            message = if (other.detail.contains("wrong email or recovery code")) {
                "That email and recovery code don't match an account."
            } else {
                PlainError.message(null, other)
            }
        } catch (e: Exception) {
            message = PlainError.message(null, e)
        } finally {
            busy.value = false
        }
        error.value = message
    }
}
