package ai.brametra.android.model

import ai.brametra.android.sync.ChatConnection
import ai.brametra.android.sync.SyncJson
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.ListSerializer

/** Connections between chats saved on this device, kept as JSON in the "chat-connections" prefs. */
class ChatConnections(context: Context) {
    private val prefs = context.getSharedPreferences("chat-connections", Context.MODE_PRIVATE)
    private val serializer = ListSerializer(ChatConnection.serializer())
    private val _onSaved = MutableStateFlow(
        prefs.getString("connections", null)?.let { runCatching { SyncJson.decodeFromString(serializer, it) }.getOrNull() }
            ?: emptyList()
    )
    val onSaved: StateFlow<List<ChatConnection>> = _onSaved

    /** Called with the id and the connection saved here, or null when it was deleted. */
    var onChange: (String, ChatConnection?) -> Unit = { _, _ -> }

    fun connection(id: String): ChatConnection? = _onSaved.value.firstOrNull { it.id == id }

    /** Saves a connection made or changed here, and hands it on. */
    fun save(connection: ChatConnection) {
        upsert(connection)
        onChange(connection.id, connection)
    }

    /** Saves a connection from sync, without handing it on. */
    @Synchronized
    fun upsert(connection: ChatConnection) {
        val current = _onSaved.value
        // A known id is replaced where it stands; a new one goes last.
        put(if (current.any { it.id == connection.id }) current.map { if (it.id == connection.id) connection else it }
            else current + connection)
    }

    @Synchronized
    fun removeSynced(id: String) = put(_onSaved.value.filterNot { it.id == id })

    private fun put(list: List<ChatConnection>) {
        prefs.edit().putString("connections", SyncJson.encodeToString(serializer, list)).apply()
        _onSaved.value = list
    }
}
