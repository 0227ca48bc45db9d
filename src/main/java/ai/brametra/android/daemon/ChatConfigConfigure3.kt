/*
 * Applies one configure, locally through applyDraft for a draft session or by sending it to the
 * server, then notifies env and runs after.
 */
package ai.brametra.android.daemon

import ai.brametra.android.model.ChatConfigure
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonObject

// Sends one configure request; only the newest request (mine == configuring)
// clears the pending looks and reports a failure.
internal suspend fun ChatConfig.runConfigure(
    look: (SessionInfo) -> SessionInfo,
    agent: String?,
    keys: suspend () -> Map<String, String>?,
    config: Map<String, String>,
    mine: Int,
    after: suspend () -> Unit,
) {
    try {
        if (env.isDraft()) {
            env.applyDraft(look, agent, keys(), config)
            if (mine == configuring) {
                looks = null
            }
            env.changed()
            after()
            return
        }

        // keys() runs once per path, and ensureKeys runs before sending only when it returns a
        // non-null map.
        val chosen = keys()
        if (chosen != null) {
            env.ensureKeys(chosen)
        }
        val summary = ChatConfigure.send(env::call, env.sessionId, agent, chosen, config)
        if (mine == configuring) {
            looks = null
        }

        (summary as? JsonObject)?.let(env::summary)
        env.changed()
        after()
        // Defaults refresh only after a successful send, never on the draft path.
        refreshDefaults()
    } catch (e: CancellationException) {
        if (mine == configuring) {
            looks = null
        }
        throw e
    } catch (e: Exception) {
        // Other failures are swallowed here, so after() is skipped.
        if (mine == configuring) {
            looks = null
            line = ModelLine.Note(env.message(e), true)
        }
        env.changed()
    }
}
