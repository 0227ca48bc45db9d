/*
 * Delivers one outbox entry to the sync account under the service's outbox lock, so no two sends
 * run at once. A null json means delete; otherwise the json is put under kind and id. Success
 * updates the ledger and calls putDone, while failure goes to putFailed and handle.
 */
package ai.brametra.android.sync

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class SyncServiceSend(
    val service: SyncService,
    val json: String?,
    val kind: String,
    val id: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        service.outbox.withLock {
            // With no signed-in account, the lambda returns without touching the ledger.
            val account = service.account ?: return
            try {
                if (json == null) {
                    if (kind == "server" || kind == "server_access") {
                        // For these two kinds, every id that AccountIds.written picks from id and
                        // the ids currently stored under kind is deleted, not just id itself.
                        for (wroteId in AccountIds.written(id, account.items(kind).map { it.id })) account.delete(kind, wroteId)
                    } else {
                        account.delete(kind, id)
                    }
                } else {
                    account.put(kind, id, json)
                }
                service.ledger = service.ledger.delivered(kind, id, json == null)
                service.putDone(kind)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                service.putFailed(kind, id, error)
                service.handle(error)
            }
        }
    }
}
