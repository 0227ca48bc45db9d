/*
 * Renders a Remove button for one installed setup step. Clicking it clears the pending value, sets
 * a busy label and launches a coroutine that asks the connection to remove that step, passing a
 * sudo password when one applies. On success, and only when the password store is enabled, the
 * sudo password is saved under the server id, merged into any existing entry. The outcome is shown
 * through problem, then the plan is reloaded into planState before busy is cleared.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.SavedPassword
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.SetupPlan
import uniffi.hewy_core.SetupStep

@Composable
fun InstalledRemoveButton(admin: Boolean, plan: SetupPlan?, step: SetupStep, scope: CoroutineScope, connection: ServerConnection, sudo: MutableState<String>, model: AppModel, server: Server, pending: MutableState<String?>, busy: MutableState<String?>, problem: MutableState<String?>, planState: MutableState<SetupPlan?>) {
    // The button stays disabled while a password-admin plan has no sudo password entered.
    val needsSudo = admin && plan?.admin == "password"
    // Only a password-admin plan can lock the button; other plans always leave it enabled.
    val locked = needsSudo && sudo.value.isEmpty()
    TextButton(
        onClick = {
            pending.value = null
            busy.value = "Removing ${step.title}…"
            scope.launch {
                val realBiometrics = model.passwords
                try {
                    // A null password is sent for non-admin steps or an empty field.
                    val sudoPassword = sudo.value.takeIf { admin && it.isNotEmpty() }
                    val rows = connection.removeInstalled(listOf(step.id), sudoPassword)
                    // Only one id was requested, so only the first row is read; an empty result
                    // gives null.
                    val result = rows.firstOrNull()
                    if (admin && sudo.value.isNotEmpty() && result?.ok == true && realBiometrics.enabled) {
                        val id = server.id
                        val existing = realBiometrics.get(id)
                        realBiometrics.save(id, (existing ?: SavedPassword()).copy(sudo = sudo.value))
                    }
                    // Null, which clears any earlier problem, when the row is ok or missing;
                    // otherwise the non-null message and hint are joined by a space.
                    problem.value = result?.takeIf { !it.ok }?.let { listOfNotNull(it.message, it.hint).joinToString(" ") }
                } catch (e: kotlinx.coroutines.CancellationException) {
                    // Cancellation is rethrown so the coroutine ends instead of showing it as an
                    // error.
                    throw e
                } catch (e: Exception) {
                    problem.value = PlainError.message(server.displayName, e)
                }
                // Success or failure, reload the plan.
                AgentOps.installedSectionLoad(connection, planState)
                busy.value = null
            }
        },
        enabled = !locked,
    ) { Text("Remove", color = Theme.error) }
}
