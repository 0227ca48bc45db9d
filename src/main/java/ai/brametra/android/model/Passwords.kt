package ai.brametra.android.model

import ai.brametra.android.keys.SecretStore
import ai.brametra.android.sync.SyncJson
import android.content.Context

/** Saved passwords per server, kept in [secrets] under `password:<server id>`. */
class Passwords(context: Context, val secrets: SecretStore) {
    val prefs = context.getSharedPreferences("passwords", Context.MODE_PRIVATE)
    val json = SyncJson

    /** Whether passwords are saved on this device; sync carries the setting. */
    val enabled: Boolean get() = prefs.getBoolean("enabled", true)

    /** Called with the server id and what was saved (null when removed) after each local save. */
    var onChange: (String, SavedPassword?) -> Unit = { _, _ -> }
    /** Called with the server id when a login password was saved. */
    var onSaved: (String) -> Unit = {}

    fun ids(): List<String> = secrets.names(PREFIX).map { it.removePrefix(PREFIX) }

    fun get(id: String): SavedPassword? = secrets.get(PREFIX + id)?.let {
        runCatching { json.decodeFromString(SavedPassword.serializer(), it) }.getOrNull()
    }

    /** Saves [password] for server [id]; one with nothing left after cleaning removes it. */
    fun save(id: String, password: SavedPassword) {
        val cleaned = password.cleaned()
        if (cleaned == null) secrets.remove(PREFIX + id)
        else secrets.set(PREFIX + id, json.encodeToString(SavedPassword.serializer(), cleaned))
        onChange(id, cleaned)
        if (cleaned?.login != null) onSaved(id)
    }

    /** Forgets what is saved for server [id]. */
    fun forget(id: String) = save(id, SavedPassword())

    private companion object {
        const val PREFIX = "password:"
    }
}
