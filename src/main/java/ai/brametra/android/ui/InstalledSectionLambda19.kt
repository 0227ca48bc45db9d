/*
 * Removes one installed setup step over the server connection in a coroutine, showing a busy label
 * meanwhile. The outcome lands in the problem state: null on success, the result's message and
 * hint on a rejected removal, or a plain error message for an exception, while cancellation is
 * rethrown. The plan is reloaded afterwards.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.PlainError
import ai.brametra.android.model.SavedPassword
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/** A sudo-authenticated removal has now proven the password — also remember it,
 * but only when remembering is on. */
internal class InstalledSectionLambda19 (private val step: uniffi.hewy_core.SetupStep, private val scope: kotlinx.coroutines.CoroutineScope, private val error: androidx.compose.runtime.MutableState<kotlin.String?>, private val busy: androidx.compose.runtime.MutableState<kotlin.String?>, private val connection: ai.brametra.android.model.ServerConnection, private val admin: kotlin.Boolean, private val app: ai.brametra.android.model.AppModel, private val server: ai.brametra.android.model.Server, private val sudo: androidx.compose.runtime.MutableState<kotlin.String>, private val problem: androidx.compose.runtime.MutableState<kotlin.String?>, private val plan: androidx.compose.runtime.MutableState<uniffi.hewy_core.Plan?>) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        error.value = null
        busy.value = "Removing ${step.title}…"
        scope.launch {
                val passwords = app.passwords
                problem.value = try {
                    // The sudo password goes along only for admins and only when non-empty;
                    // otherwise null is passed.
                    val typed = sudo.value.ifEmpty { null }?.takeIf {

                        admin
                    }
                    // Only one step id is sent, so only the first result is read; an empty list
                    // gives null.
                    val removed = connection.removeInstalled(listOf(step.id), typed).firstOrNull()
                    if (admin && sudo.value.isNotEmpty() && removed?.ok == true) {
                        if (passwords.getEnabled()) {
                            val saved = server.id
                            val password = passwords.get(saved)
                            // Keeps any existing saved entry and replaces just its sudo password,
                            // starting from a new SavedPassword when none exists.
                            passwords.save(saved, (password ?: SavedPassword()).copy(sudoPassword = sudo.value))
                        }
                    }
                    // A successful or missing result yields null, which clears the problem.
                    removed?.takeIf {

                        !it.ok
                    }?.let {

                        listOfNotNull(it.message, it.hint).joinToString(" ")
                    }
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (failure: Exception) {
                    PlainError.message(server.displayName, failure)
                }
                // Reached after success or failure, but skipped when cancelled.
                load(connection, plan)
                busy.value = null
            }
    }
}
