package ai.brametra.android.sync

import ai.brametra.android.model.Server
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// ---------------------------------------------------------------------------
// Typed read-side decodes.
// ---------------------------------------------------------------------------
object SyncReaders {

/** Json used for access records. */
val accessJson = Json { ignoreUnknownKeys = false; encodeDefaults = true }

/** Build the live [Server] for a pushed server blob, or null if it can't be decoded. */
fun server(id: String, blob: String): Server? = runCatching {
    // Unknown keys are ignored; any exception, from decoding or server(id), yields null.
    SyncJson.decodeFromString<SyncedServer>(blob).server(id)
}.getOrNull()

/**
 * Defaulted fields are still written, since SyncJson sets encodeDefaults.
 */
fun writeChatConnection(c: ChatConnection): String = SyncJson.encodeToString(c)
fun writeSshKey(k: ManagedKey): String = SyncJson.encodeToString(k)
}
