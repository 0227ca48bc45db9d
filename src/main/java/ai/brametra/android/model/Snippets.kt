package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.sync.SyncJson
import ai.brametra.android.sync.SyncReaders
import ai.brametra.android.sync.isoSeconds
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

// Command Library (snippets). Stored locally in shared preferences and
// encoded with SyncJson; every local save is reported through onChange.
class Snippets(app: HewyApp) {
    private val prefs = app.getSharedPreferences("snippets", Context.MODE_PRIVATE)

    // Persisted nested under `{id, snippet}` so the id and body are one
    // serialize unit; the id is copied back into the snippet on read.
    @Serializable internal data class Stored(val id: String, val snippet: Snippet)
    private val serializer = ListSerializer(Stored.serializer())

    internal val _all = MutableStateFlow(
        prefs.getString("snippets", null)?.let { raw ->
            // Unreadable stored data yields an empty library.
            runCatching { SyncJson.decodeFromString(serializer, raw) }.getOrNull()
                ?.map { it.snippet.copy(id = it.id) }
        } ?: emptyList()
    )
    val all: StateFlow<List<Snippet>> = _all

    // Called with the id and the saved record after each local save (null when removed).
    var onChange: (String, Snippet?) -> Unit = { _, _ -> }

    /**
     * Only one caller at a time may write the stored JSON and the flow.
     */
    @Synchronized
    fun put(list: List<Snippet>) {
        // Pinned snippets come first; within each group, older updatedAt values sort earlier.
        val sorted = list.sortedWith(
            compareBy<Snippet>({ if (it.pinned) 0 else 1 }, { it.updatedAt })
        )
        prefs.edit().putString("snippets", SyncJson.encodeToString(serializer,
            sorted.map { Stored(it.id, it) })).apply()
        _all.value = sorted
    }

    fun save(snippet: Snippet) {
        // Stamping the save time moves this snippet to the end of its pinned or unpinned group.
        val snippet = snippet.copy(updatedAt = isoSeconds(System.currentTimeMillis()))
        // Dropping the old entry with this id keeps each id listed once.
        put(_all.value.filterNot { it.id == snippet.id } + snippet)
        // Runs after put, so the list already holds the saved snippet.
        onChange(snippet.id, snippet)
    }

    // Removes a snippet by id without notifying onChange.
    fun removeSynced(id: String) = put(_all.value.filterNot { it.id == id })

    companion object {
        // JSON of one snippet, encoded with SyncJson.
        fun encode(snippet: Snippet): String {
            val body = SyncReaders.accessJson
            return SyncJson.encodeToString(Snippet.serializer(), snippet)
        }
    }
}
