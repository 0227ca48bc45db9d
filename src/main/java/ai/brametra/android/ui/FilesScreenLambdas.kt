/*
 * Suspend helpers for the files screen and its account flows, which write results into Compose
 * MutableState holders instead of returning them. openFiles reuses or opens a file browser, then
 * hands listing to loadFiles. watchLinks forwards pending link messages to a relay, and signIn
 * steps through the daemon's login calls. openFiles and signIn rethrow cancellation and turn other
 * exceptions into messages. runMigrations folds DataStore preference migrations over one
 * Preferences value.
 */
package ai.brametra.android.ui

import uniffi.hewy_core.FileEntry

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.text
import ai.brametra.android.model.ConnectionRelay
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import uniffi.hewy_core.FileBrowser

private suspend fun openFiles(
    connection: ServerConnection,
    error: MutableState<String?>,
    browser: MutableState<FileBrowser?>,
    shown: MutableState<String?>,
    entries: MutableState<List<FileEntry>>,
) = try {
    // Clear the old error first so that a successful retry leaves no stale message.
    error.value = null
    // Reuse the open browser; otherwise open one over a fresh session.
    val agent = browser.value ?: (connection.session(false)
        ?: throw IllegalStateException("Couldn't connect to ${connection.server?.displayName}.")).openFiles()
    // Store the browser so the next call takes the reuse branch and skips opening a new session.
    browser.value = agent
    loadFiles(browser, shown, entries, error)
} catch (caught: CancellationException) {
    // CancellationException is an Exception, so this catch must come first; otherwise a cancelled
    // coroutine would show up as an error.
    throw caught
} catch (caught: Exception) {
    error.value = PlainError.message(null, caught)
}

// Hand each pending link message to the relay; any failure is ignored.
private suspend fun watchLinks(connection: ServerConnection, relay: ConnectionRelay) =
    try {
        val params = buildJsonObject { put("watch", JsonPrimitive(true)) }
        // A reply that is not a JsonObject throws here, and the catch below swallows it like any
        // other failure.
        val reply = connection.call("links.pending", params) as JsonObject
        (reply["messages"] as? JsonArray)?.forEach { entry ->
            relay.handle(entry as? JsonObject ?: return@forEach, connection.serverID)
        }
    } catch (ignored: Throwable) {
        Unit
    }

// Sign the agent in through the daemon's login flow, reporting progress in [info].
internal suspend fun signIn(
    connection: ServerConnection,
    agent: AgentInfo,
    info: MutableState<String?>,
    done: MutableState<Boolean>,
    address: MutableState<String?>,
    code: MutableState<String?>,
) {
    val name = agent.name
    val id = agent.id
    try {
        val reply = connection.login(id) as JsonObject
        if (reply["signed_in"].text == "on") {
            info.value = "$name is already signed in."
            done.value = true
            return
        }
        if (reply["url"] != null) {
            address.value = reply["url"].text
            code.value = reply["code"].text
            info.value = "Open the link, sign in, and enter this code. Hewy never sees your login."
            // While this waits, address and code hold the link and code the user needs.
            val finished = connection.loginWait(id) as JsonObject
            info.value = if (finished["signed_in"].text == "on") {
                "Signed in. $name uses your plan now."
            } else {
                finished["message"].text ?: "The sign-in didn't finish."
            }
            done.value = true
            connection.refresh()
        } else {
            // No link to open: cancel the pending login.
            connection.loginCancel(id)
            info.value = "$name signs in in a terminal. Sign in from Hewy on a Mac or iPhone for now."
            done.value = true
        }
    } catch (caught: CancellationException) {
        throw caught
    } catch (caught: Exception) {
        info.value = PlainError.message(null, caught)
        // Done is set on every path that does not rethrow, including failures.
        done.value = true
    }
}

/**
 * Migrations run in list order, and each one sees the output of the one before it. With A and B
 * where only A applies, the result is A.migrate(current) and cleanUps gets one entry.
 */
private suspend fun List<DataMigration<Preferences>>.runMigrations(
    cleanUps: MutableList<suspend () -> Unit>,
    current: Preferences,
): Preferences {
    var data = current
    forEach { migration ->
        if (migration.shouldMigrate(data)) {
            // The clean-up is only queued here; the caller decides when to run it.
            cleanUps.add { migration.cleanUp() }
            data = migration.migrate(data)
        }
    }
    return data
}
