package ai.brametra.android.sync

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Snippet
import ai.brametra.android.model.Snippets
import uniffi.hewy_core.SyncAccountInterface

class SyncService(val app: AppModel) {

    /** Reconcile snippets created/edited/deleted on this device with remote ones. */
    suspend fun reconcileSnippets(sai: SyncAccountInterface) {
        val ledger = this.ledger
        val local = app.snippets
        val puts = ledger.puts["snippet"] ?: emptySet()
        val deletes = ledger.deletes["snippet"] ?: emptySet()
        val seen = ledger.seen["snippet"] ?: emptySet()

        // Remote items that fail to decode are skipped
        val remote = sai.items("snippet").mapNotNull { item ->
            val decoded = runCatching {
                // The item id overrides any id in the payload.
                SyncJson.decodeFromString(Snippet.serializer(), item.dataJson).copy(id = item.id)
            }.getOrNull()
            decoded?.let { item.id to it }
        }.toMap().toMutableMap()

        // Deletes run first so removed ids leave the remote map and are not restored locally
        // below.
        deletes.forEach { id ->
            if (remote.remove(id) != null) sai.delete("snippet", id)
        }
        local.all.value.forEach { snippet ->
            val rem = remote[snippet.id]
            if (rem == null) {
                // Seen before, absent remotely and not edited here means it was deleted elsewhere,
                // so drop it locally. Otherwise it is new and gets uploaded.
                if (snippet.id in seen && snippet.id !in puts) local.removeSynced(snippet.id)
                else { sai.put("snippet", snippet.id, Snippets.encode(snippet)); remote[snippet.id] = snippet }
            } else if (snippet.id in puts && snippet != rem && snippet.updatedAt >= rem.updatedAt) {
                // A local edit wins when its updatedAt is equal to or newer than the remote one.
                sai.put("snippet", snippet.id, Snippets.encode(snippet))
                remote[snippet.id] = snippet
            }
        }
        remote.values.forEach { snippet ->
            if (local.all.value.firstOrNull { it.id == snippet.id } != snippet) {
                local.put(local.all.value.filter { it.id != snippet.id } + snippet)
            }
        }
        this.ledger = this.ledger.reconciled("snippet", remote.keys, puts, deletes)
    }
}
