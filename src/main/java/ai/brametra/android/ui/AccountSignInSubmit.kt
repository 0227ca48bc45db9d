/*
 * Signs in from the form. The returned handler sets busy, clears the old message and launches the
 * work in the caller's scope, which reads email and password only when it runs.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError

fun AccountSignInSubmit(scope: CoroutineScope, message: MutableState<Any?>, model: AppModel, email: MutableState<Any?>, password: MutableState<Any?>, busy: MutableState<Any?>): () -> Unit =
    {
        busy.value = true
        message.value = null
        scope.launch { AccountSignInPerform(model, email, password, message, busy) }
    }

/** Signs in with the typed email and password; a refusal is said in [message], and [busy] ends either way. */
suspend fun AccountSignInPerform(model: AppModel, email: MutableState<Any?>, password: MutableState<Any?>, message: MutableState<Any?>, busy: MutableState<Any?>) {
    try {
        model.sync.signIn(email.value as String, password.value as String)
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the scope ends the coroutine instead of showing an error;
        // the finally block still clears busy.
        throw e
    } catch (e: Exception) {
        message.value = PlainError.message(null, e)
    } finally {
        busy.value = false
    }
}
