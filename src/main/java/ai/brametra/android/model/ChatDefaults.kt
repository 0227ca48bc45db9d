/*
 * Keeps one JSON-encoded ChatDefault per string key. Reads do not throw on bad data: a missing
 * entry or one that fails to decode yields a default ChatDefault.
 */
package ai.brametra.android.model

import ai.brametra.android.HewyApp
import android.content.Context
import kotlinx.serialization.json.Json

/** Stores a [ChatDefault] per key in the "chat-defaults" shared preferences. */
class ChatDefaults(app: HewyApp) {
    internal val prefs = app.getSharedPreferences("chat-defaults", Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }

    fun get(key: String): ChatDefault =
        prefs.getString(key, null)?.let { raw ->
            runCatching { json.decodeFromString<ChatDefault>(raw) }.getOrNull()
        } ?: ChatDefault()

    fun set(key: String, value: ChatDefault) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs.edit().putString(key, json.encodeToString(value)).apply()
    }

    companion object {
        val REMEMBERED = setOf("model", "thought_level", "model_config")
    }
}
