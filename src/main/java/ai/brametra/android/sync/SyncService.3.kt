package ai.brametra.android.sync

import ai.brametra.android.model.AccessRecord
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerAccessStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import uniffi.hewy_core.SyncAccountInterface

class SyncService(
    private val app: AppModel,
    private val _lastPut: MutableStateFlow<Map<String, Long>>,
    private val _putErrors: MutableStateFlow<Map<String, String>>,
) {
    /**
     * Build an add offer against an already-open [account]: read the account's
     * `server` rows and let [offerAgainst] check them against the ids already
     * present in each resource collection.
     */
    suspend fun offerFor(account: SyncAccountInterface): AddOffer {
        val zone = account.items("server")
        val local =
            zone
                .mapNotNull { item -> SyncReaders.server(item.id, item.dataJson) }
        val remoteResourceIds =
            listOf("api_key", "password", "snippet", "forward", "ssh_key").associateWith { col ->
                account.items(col).map { it.id }.toSet()
            }
        return offerAgainst(local) { col -> remoteResourceIds[col].orEmpty() }
    }

    /**
     * Publish the current push target (gateway, target id, secret and public key)
     * to the account. Best-effort: a failure is ignored.
     */
    suspend fun publishPushTarget(account: SyncAccountInterface) {
        val t = app.push.target.value ?: return
        kotlin.runCatching {
            account.publishPushTarget(
                t.gateway,
                t.targetId,
                t.secret,
                app.push.getPublicKeyBase64(),
            )
        }
    }

    /** A put for [baseUrl] succeeded: record its time and clear its last error. */
    fun putDone(baseUrl: String) {
        _lastPut.update { it + (baseUrl to System.currentTimeMillis()) }
        _putErrors.update { it - baseUrl }
    }

    /** A best-effort put failed; remember its error for [baseUrl]. */
    fun putFailed(baseUrl: String, serverName: String, e: Exception) {
        // A later failure replaces the earlier error for the same baseUrl; a null message leaves
        // the text after the last colon empty.
        _putErrors.update { it + (baseUrl to "$serverName: ${e.javaClass.simpleName}: ${e.message.orEmpty()}") }
    }
    /**
     * Reconcile the server access ledger with the account's `server_access`
     * collection: delete the remote rows for ledger deletes, push the local
     * record for each ledger put, apply strictly newer remote records for known
     * servers, and then reconcile `puts`/`deletes` against the rows seen remotely.
     */
    suspend fun reconcileAccess(account: SyncAccountInterface) {
        val access = app.access
        val pushed = ledger.puts["server_access"] ?: emptySet()
        val deleted = ledger.deletes["server_access"] ?: emptySet()
        // If listing the remote rows fails, deletes fall back to the ledger's own ids.
        val remoteIds =
            runCatching { account.items("server_access").map { it.id } }
                .getOrElse { emptyList() }

        // Our deletes: remove every remote row for the server, matching ids
        // case-insensitively. A failure moves on to the next deleted id.
        for (id in deleted) {
            runCatching {
                // The ledger id itself is also deleted when the listing succeeded but held no
                // matching id.
                for (rid in remoteIds.filter { it.equals(id, ignoreCase = true) }.ifEmpty { listOf(id) }) {
                    account.delete("server_access", rid)
                }
            }
        }

        // Our fresh state: the latest local record per pushed server; servers
        // without a local record are skipped.
        for (id in pushed.sorted()) {
            val rec = access.get(id) ?: continue
            account.put("server_access", id, SyncReaders.accessJson.encodeToString(AccessRecord.serializer(), rec))
        }

        // Theirs: rows not deleted here are recorded in `remote`; strictly newer
        // records for servers this device knows are applied locally.
        val remote = mutableSetOf<String>()
        // Listed again after the puts rather than reusing remoteIds, so rows just pushed here are
        // counted as seen in remote.
        for (item in account.items("server_access")) {
            val serverId = item.id
            if (serverId !in deleted) {
                remote.add(serverId)
                // Records are only applied for servers this device knows.
                app.store.server(serverId) ?: continue
                // Malformed rows are not applied.
                val theirs =
                    runCatching {
                        SyncReaders.accessJson.decodeFromString(AccessRecord.serializer(), item.dataJson)
                    }.getOrNull() ?: continue
                val ours = access.get(serverId)
                // Ties keep ours, and a missing checkedAt counts as 0, so a remote record without
                // one never replaces an existing local record.
                if (ours != null &&
                    (epochMillis(ours.checkedAt) ?: 0L) >= (epochMillis(theirs.checkedAt) ?: 0L)
                ) {
                    continue
                }
                access.put(serverId, theirs)
                // ours was read before the put, so gains compares the previous local record (null
                // for a first record) with the one just applied.
                if (ServerAccessStore.gains(ours, theirs)) {
                    access.onInstalled(serverId)
                }
            }
        }
        // Reached only when no put or listing above threw; otherwise the ledger is left as it was.
        ledger = ledger.reconciled("server_access", remote, pushed, deleted)
    }
}
