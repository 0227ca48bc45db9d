/*
 * Three suspend helpers run an agent's plan sign-in, a billing checkout and an SSH shell, and
 * report back through Compose state holders or callbacks instead of return values. Each one
 * rethrows CancellationException so coroutine cancellation still propagates, and turns any other
 * exception into readable text with PlainError. The terminal helper fills terminalRef and inputRef
 * before calling onReady, so the caller can reach the live terminal and its input path while the
 * read loop runs.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.getText
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import android.content.Context
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.talrelix.terminal.TerminalEmulator
import kotlin.jvm.internal.Ref
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.SshTerminal

// Signs an agent into its plan: a device-code link when the server offers one, otherwise a
// sign-in running in a terminal. Any failure ends in an inline message.
private suspend fun planSignIn(
    connection: ServerConnection,
    info: AgentInfo,
    onDone: () -> Unit,
    openTerminal: (String, String) -> Unit,
    message: MutableState<String?>,
    finished: MutableState<Boolean>,
    url: MutableState<String?>,
    code: MutableState<String?>,
) {
    val agent = info.id
    val title = info.name
    try {
        val start = connection.login(agent)
        // The login reply is read as text, and "on" means the agent already has a session, so no
        // link or terminal is tried.
        if (getText(start["signed_in"]) == "on") {
            message.value = "$title is already signed in."
            finished.value = true
            return
        }
        if (start["url"] != null) {
            url.value = getText(start["url"])
            code.value = getText(start["code"])
            message.value = "Open the link, sign in, and enter this code. Hewy never sees your login."
            // loginWait suspends until the server reports an outcome. The message then falls back
            // from the server's own text to a generic line, and only this path refreshes the
            // connection.
            val done = connection.loginWait(agent)
            message.value =
                if (getText(done["signed_in"]) == "on") "Signed in. $title uses your plan now."
                else getText(done["message"]) ?: "The sign-in didn't finish."
            finished.value = true
            connection.refresh()
            return
        }
        // The terminal entry is expected to be a JSON object with an id, and this safe cast is
        // what allows the non-null assertion on the next line.
        if (getText((start["terminal"] as? kotlinx.serialization.json.JsonObject)?.get("id")) != null) {
            val terminal = getText((start["terminal"] as kotlinx.serialization.json.JsonObject)["id"])!!
            message.value = "$title's sign-in is open in a terminal. Open the link it shows, sign in, then paste the code you're given."
            finished.value = true
            // onDone is called before the terminal opens, with connection.serverID and the
            // terminal id passed on to the caller.
            onDone()
            openTerminal(connection.serverID, terminal)
            return
        }
        // When the reply offers neither a link nor a terminal, the login that was started is
        // cancelled before the failure is reported.
        connection.loginCancel(agent)
        message.value = "$title couldn't start its sign-in here."
        finished.value = true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        message.value = PlainError.message(e)
        finished.value = true
    }
}

// Opens the billing checkout page for the plan. On failure the access gate is re-checked, and
// the error is shown only if the account is still locked.
private suspend fun paywallCheckout(
    context: android.content.Context,
    model: AppModel,
    plan: String,
    finished: MutableState<Boolean>,
    url: MutableState<String?>,
) {
    val gate = model.gate
    try {
        // A missing account throws through error(), so it reaches the same catch as a failed
        // checkout.
        val account = model.sync.account ?: error("Sign in first.")
        val page = account.billingCheckout(plan, "hewy")
        AgentOps.openCustomTab(context, page)
        finished.value = false
        url.value = null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Here url carries error text rather than a link. If the re-checked gate is unlocked, it
        // is set to null.
        gate.check()
        val text = if (gate.unlocked()) null
            else if (e is CoreException.SignedOut) "Sign in again to subscribe."
            else PlainError.message(e)
        finished.value = false
        url.value = text
    } finally {
        finished.value = false
    }
}

// Opens a shell on the connection's SSH session sized to the emulator, then feeds everything the
// shell prints into the emulator on the main thread until the shell ends.
private suspend fun sshTerminalLink(
    connection: ServerConnection,
    emulator: TerminalEmulator,
    terminalRef: Ref.ObjectRef<SshTerminal?>,
    scope: CoroutineScope,
    inputRef: Ref.ObjectRef<OrderedInput?>,
    onReady: ((ByteArray) -> Unit) -> Unit,
    onEnded: (String) -> Unit,
) {
    try {
        // If session returns null, this throws, and the catch below reports the failure through
        // onEnded.
        val session = connection.session(false) ?: error("Couldn't connect.")
        val dimensions = emulator.dimensions
        val terminal = session.openTerminal(dimensions.columns.toUInt(), dimensions.rows.toUInt())
        terminalRef.element = terminal
        // Bytes given through onReady go through OrderedInput on scope instead of calling
        // terminal.write directly.
        val input = OrderedInput(scope) { bytes: ByteArray -> terminal.write(bytes) }
        inputRef.element = input
        onReady { bytes: ByteArray -> input.send(bytes) }
        while (true) {
            // A null read ends the loop, which is the normal end of the shell. Each chunk is
            // written to the emulator on Dispatchers.Main.
            val bytes = terminal.read() ?: break
            withContext(Dispatchers.Main) { emulator.writeInput(bytes) }
        }
        onEnded("The shell ended.")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onEnded(PlainError.message(e))
    }
}
