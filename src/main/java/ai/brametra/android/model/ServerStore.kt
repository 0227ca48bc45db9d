package ai.brametra.android.model

import ai.brametra.android.sync.SyncJson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/** The saved servers, kept as a JSON list in [file]. */
class ServerStore(private val file: File) {
    private val serializer = ListSerializer(Server.serializer())
    private val _onSaved = MutableStateFlow(read())
    /** The saved servers, in the order they were added. */
    val onSaved: StateFlow<List<Server>> = _onSaved

    // A missing or unreadable file counts as no saved servers.
    private fun read(): List<Server> =
        runCatching { SyncJson.decodeFromString(serializer, file.readText()) }.getOrNull() ?: emptyList()

    fun server(id: String?): Server? = id?.let { wanted -> _onSaved.value.firstOrNull { it.id == wanted } }

    @Synchronized
    fun save(servers: List<Server>) {
        file.writeText(SyncJson.encodeToString(serializer, servers))
        _onSaved.value = servers
    }

    @Synchronized
    fun remove(id: String) = save(_onSaved.value.filterNot { it.id == id })

    /** Reads the file again, for a list written while the app was away. */
    suspend fun revalidate() {
        val stored = withContext(Dispatchers.IO) { read() }
        synchronized(this) { if (stored != _onSaved.value) _onSaved.value = stored }
    }
}
