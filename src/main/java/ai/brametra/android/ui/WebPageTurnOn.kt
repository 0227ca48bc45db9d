/*
 * Reuses the saved local forward for a server's port, or saves a new one, then starts it and waits
 * up to a minute for it. waiting holds the port until finally clears it, even on failure or
 * cancellation; problem ends null on success, else the manager's error or a fallback.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.SavedForward
import androidx.compose.runtime.MutableState

suspend fun webPageTurnOn(
    port: Int, serverID: String, app: AppModel, serverName: String,
    waiting: MutableState<Int?>,
    forwardsState: MutableState<List<SavedForward>>,
    problem: MutableState<String?>
) {
    val manager = app.forwards
    waiting.value = port
    try {
        var save = forwardFor(forwardsState, serverID, port)
        if (save == null) {
            val start = port
            // lp stays null if none of the 21 ports from port to port+20 is free; with 8080 taken
            // and 8081 free, lp becomes 8081.
            var lp: Int? = null
            // Pick the first free local port at or just above the remote one
            for (i in start..start + 20) {
                val p = i
                // The check runs on the IO dispatcher, and any exception counts as not free.
                if (kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { runCatching { ai.brametra.android.model.Ports.free(p, "localhost") }.getOrDefault(false) }) {
                    lp = p; break
                }
            }
            save = SavedForward(
                serverId = serverID,
                name = "localhost:$port",
                kind = "local",
                targetHost = "localhost",
                listenPort = lp ?: port,
                targetPort = port
            )
            manager.save(save)
        }
        manager.start(save)
        // A timeout yields null, which, like a false result, makes ok false.
        val ok = kotlinx.coroutines.withTimeoutOrNull(60_000) { awaitForward(app, save) } == true
        problem.value = if (ok) null else (manager.problems.value[save.id]
            ?: "The forward to localhost:$port on $serverName didn't come on. Check Port Forwards, then try again.")
    } finally {
        waiting.value = null
    }
}
