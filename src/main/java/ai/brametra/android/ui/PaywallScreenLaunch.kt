package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection

import android.content.Context

import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.talrelix.terminal.TerminalEmulator

import uniffi.hewy_core.CoreException
import uniffi.hewy_core.SshTerminal

// Opens the checkout page for a plan in a Custom Tab. On failure the gate is
// checked again, and the error is shown only while the account stays locked.
private suspend fun checkoutPlan(
    context: Context,
    app: AppModel,
    plan: String,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
) {
    val gate = app.gate
    var failure: String? = null
    try {
        try {
            val account = app.sync.account ?: error("Sign in first.")
            openCustomTab(context, account.billingCheckout(plan, "hewy"))
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it skips the gate check and leaves the message
            // untouched.
            throw error
        } catch (error: Exception) {
            gate.check()
            // An entitled account shows no error.
            if (!gate.unlocked()) {
                failure =
                    if (error is CoreException.SignedOut) "Sign in again to subscribe."
                    else PlainError.message(null, error)
            }
        }
    } finally {
        // Cleared in finally so busy resets even when cancellation propagates.
        busy.value = false
    }
    // Reached only when the call completes. A successful checkout sets null, clearing any earlier
    // error.
    message.value = failure
}

// Runs one interactive SSH session: opens a shell at the emulator's grid size,
// hands [onLink] the link's close action, and pumps the shell's output into
// `emulator` until the session ends. The end or a failure is reported
// through [onEnd].
internal suspend fun runTerminalSession(
    serverConnection: ServerConnection,
    emulator: TerminalEmulator,
    scope: CoroutineScope,
    terminalRef: Ref.ObjectRef<SshTerminal?>,
    inputRef: Ref.ObjectRef<OrderedInput?>,
    onLink: (() -> Unit) -> Unit,
    onEnd: (String) -> Unit,
) {
    try {
        // A missing session throws here and is reported through onEnd like any other failure.
        val session = serverConnection.session(false) ?: error("Couldn't connect.")
        // The shell starts at the emulator's own grid size.
        val opening = emulator.dimensions
        val terminal = session.openTerminal(opening.columns.toUInt(), opening.rows.toUInt())
        // Published before the read loop so the caller can reach the terminal while output is
        // still being pumped.
        terminalRef.element = terminal
        // Input reaches the shell in the order it was sent.
        val input = OrderedInput(scope) { terminal.send(it) }
        inputRef.element = input
        onLink {
            // Closing is launched in scope, so the action can be invoked from non-suspending code.
            scope.launch {
                input.close()
                terminal.close()
            }
        }
        // Output is written into the emulator on the main thread.
        while (true) {
            // A null frame ends the loop, and the session is reported as ended.
            val frame = terminal.read() ?: break
            withContext(Dispatchers.Main) { emulator.updateDirectly(frame) }
        }
        onEnd("The shell ended.")
    } catch (e: CancellationException) {
        // Cancellation propagates; it is not reported.
        throw e
    } catch (e: Exception) {
        onEnd(PlainError.message(null, e))
    }
}
