package ai.brametra.android.sync

import ai.brametra.android.decodeItem
import ai.brametra.android.encodeItem
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatLookSync
import ai.brametra.android.model.ChatLooks
import ai.brametra.android.normalized
import uniffi.hewy_core.SyncAccountInterface
import java.util.concurrent.CancellationException

class SyncService(val app: AppModel) {

    /** Per-entry reconcile for chat looks. */
    suspend fun reconcileChatLooks(sai: SyncAccountInterface) {
        var ledger = getLedger()
        val looks = app.chatLooks
        val puts = ledger.puts["chat_look"].orEmpty()
        val deletes = ledger.deletes["chat_look"].orEmpty()

        // Pending deletes go to the remote before listing, and listed items are filtered by
        // normalized id, so a deleted look is never re-applied from the remote copy.
        for (id in deletes) sai.delete("chat_look", id)
        val deletesN = deletes.map { it.normalized() }.toSet()

        val items = sai.items("chat_look")
            .filter { it.id.normalized() !in deletesN }
        val rawById = items.associate { it.id to it.dataJson }
        val raw = items.mapNotNull { item -> decodeItem(item.dataJson)?.let { item.id to it } }
        val remote: Map<String, ChatLooks.Item> = raw.toMap()
        val remoteIds = remote.keys.map { it.normalized() }.toSet()

        val putsN = puts.map { it.normalized() }.toSet()
        val local = looks._looks.value.mapValues { (id, look) -> ChatLooks.Item(look, looks.extras[id]) }
        // Never probe ids the user just re-pinned (`puts`) or that exist remotely.
        val candidates = local.keys.filter { it !in remoteIds && it !in putsN }
        // Ids missing from this result match neither branch below, so they stay local and are
        // neither uploaded nor removed.
        val exists = chatsExist(ArrayList(candidates))

        val remoteN = remote.mapKeys { (id, _) -> id.normalized() }
        val apply = mutableMapOf<String, ChatLooks.Item>()
        val remove = mutableSetOf<String>()
        for ((id, l) in local) {
            val r = remoteN[id]
            if (r != null) {
                // A look present on both sides is uploaded only if the user re-pinned it and it
                // differs.
                if (id in putsN && r != l) apply[id] = l
                continue
            }
            when {
                id in putsN -> apply[id] = l
                exists[id] == true -> apply[id] = l
                exists[id] == false -> remove += id
            }
        }
        val survivors = remoteN.filterKeys { it !in apply }
        val plan = ChatLookSync.Plan(apply, survivors + apply, remove)

        // upsert first (put -> putDone), then local removal
        for ((id, l) in plan.apply) {
            try {
                sai.put("chat_look", id, encodeItem(l.look, l.extras))
                putDone("chat_look")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other failure is recorded, then rethrown, so the local removals below never
                // run.
                putFailed("chat_look", id, e)
                throw e
            }
        }
        for (id in plan.remove) looks.removeSynced(id)
        for ((id, l) in plan.apply) {
            // Extras and the saved map change together under this lock.
            synchronized(looks) {
                val key = id.normalized()
                // store the entry locally unless it is already identical
                if (looks._looks.value[key] != l.look || looks.extras[key] != l.extras) {
                    val extras = l.extras
                    looks.extras = if (extras == null) looks.extras - key else looks.extras + (key to extras)
                    looks.save(looks._looks.value + (key to l.look))
                }
            }
        }

        ledger = getLedger()
        ledger = ledger.reconciled(
            "chat_look",
            plan.apply.keys + remote.keys,
            preUploadPuts = puts,
            preUploadDeletes = deletes,
        )
        setLedger(ledger)
    }
}
