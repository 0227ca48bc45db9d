package ai.brametra.android.daemon

import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import java.util.concurrent.CancellationException

class SessionModelDelete1 {
    /* Archives the session first, then deletes it; when the delete fails the
       chat stays archived and the error says so. */
    suspend fun archiveAndDelete(model: SessionModel, onDeleted: () -> Unit) {
        val c = model.connection
        // Archiving comes first so that a failed delete still leaves the chat in Archived Chats.
        // If the archive call itself throws, nothing is deleted and onDeleted is skipped.
        c.call("session.archive", buildJsonObject { put("session_id", JsonPrimitive(model.id)) })
        try {
            c.deleteChat(model.id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw IllegalStateException("It's archived, but couldn't be deleted: ${PlainError.message(c.server?.displayName, e)} It's in Archived Chats.")
        }
        // Reached only after both calls succeed.
        onDeleted()
    }

    /* Copies the stored API keys the daemon doesn't report as installed (plans are
       skipped) with `credentials.set`, then sets the session's keys and takes the
       returned session summary. */
    suspend fun removeCredentials(model: SessionModel, keys: LinkedHashMap<String, String>) {
        val c = model.connection
        // The cast throws if the daemon replies with anything other than an object.
        val installedResp = c.call("credentials.list") as JsonObject
        val installed = (installedResp["keys"] as? JsonArray)
            ?.mapNotNull { (it as? JsonObject)?.get("fingerprint").text }?.toSet() ?: emptySet()
        val moved = buildJsonObject {
            // Plan ids and ids whose fingerprint is already installed are never copied.
            for ((provider, id) in keys) if (!id.startsWith("plan:") && id !in installed) {
                // With no local secret the provider is left out of the copy, but its id is still
                // sent in session.set_keys.
                val secret = c.app.apiKeys.value(id) ?: continue
                put(provider, JsonPrimitive(secret))
            }
        }
        // When there is nothing to copy, credentials.set is not called at all.
        if (moved.isNotEmpty()) {
            c.call("credentials.set", buildJsonObject {
                put("values", moved); put("default", JsonPrimitive(false))
            })
        }
        val resp = c.call("session.set_keys", buildJsonObject {
            put("session_id", JsonPrimitive(model.id))
            put("keys", buildJsonObject { for ((p, id) in keys) put(p, JsonPrimitive(id)) })
        }) as JsonObject
        // The summary changes only when the reply includes a session.
        resp["session"]?.let { model.summaryChanged(DaemonJson.decodeFromJsonElement(SessionInfo.serializer(), it)) }
    }

    /* Installs the key, then reloads the authorized keys. */
    suspend fun installAndAuthorize(connection: ServerConnection, key: String) {
        connection.installKey(key)
        connection.authorizedKeys()
    }

    /** Reads the store; a failed read becomes a [ReadException] at the coordinator's current version. */
    suspend fun <T> readState(impl: DataStoreImpl<T>): Pair<State<T>, Boolean> {
        val state: State<T> = try {
            impl.readDataOrHandleCorruption(true)
        } catch (failure: Throwable) {
            // A failure is carried as a state tagged with the coordinator's version rather than
            // thrown.
            ReadException(failure, impl.coordinator.getVersion())
        }
        // The second value is always true.
        return state to true
    }
}
