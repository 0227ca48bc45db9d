package ai.brametra.android.sync

import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import uniffi.hewy_core.SyncAccountInterface

class SyncService(val app: AppModel) {

    // Reconciles the local API keys and their per-environment defaults with the sync account.
    suspend fun reconcileApiKeys(sai: SyncAccountInterface) {
        val app = this.app
        val ledger = this.ledger
        val puts = ledger.puts["api_key"].orEmpty()
        val deletes = ledger.deletes["api_key"].orEmpty()
        val ledgerSeen = ledger.seen["api_key"].orEmpty()

        val remote: MutableMap<String, SyncedApiKey> =
            sai.items("api_key").mapNotNull { item ->
                runCatching {
                    SyncJson.decodeFromString<SyncedApiKey>(item.dataJson)
                }.getOrNull()?.let { item.id to it }
            }.toMap().toMutableMap()

        // Pending deletes leave the remote map first, so the apply loop below never restores a
        // locally deleted key.
        for (fp in deletes) {
            if (remote.remove(fp) != null) sai.delete("api_key", fp)
        }

        for (key in app.apiKeys.keys.value) {
            val fp = key.fingerprint
            val remoteEntry = remote[fp]
            // A key missing remotely counts as deleted only if the ledger saw it before; an unseen
            // key is new and gets uploaded.
            val synced = if (remoteEntry == null && fp in ledgerSeen) {
                // Synced before but gone remotely: it was deleted elsewhere.
                app.apiKeys.removeSynced(fp)
                continue
            } else if (remoteEntry != null && fp !in puts) {
                continue
            } else {
                // Without a locally stored secret there is nothing to upload, so the key is
                // skipped.
                val value = app.apiKeys.value(fp) ?: continue
                SyncedApiKey(key.label, key.envName, value, key.addedAt.isoSeconds(), key.movedFrom)
            }
            sai.put("api_key", fp, SyncJson.encodeToString(synced))
            remote[fp] = synced
        }

        for ((fp, synced) in remote) {
            app.apiKeys.secrets.set("apikey:$fp", synced.value)
            // Replaces any entry with the same fingerprint instead of adding a duplicate.
            val remaining = app.apiKeys.keys.value.filterNot { it.fingerprint == fp }
            val entry = ApiKey(
                fp,
                synced.label,
                synced.envName,
                synced.value.takeLast(4),
                synced.movedFrom,
                synced.addedAt.epochMillis() ?: 0L,
            )
            app.apiKeys.save(remaining + entry, app.apiKeys.defaults.value)
        }
        this.ledger = this.ledger.reconciled("api_key", remote.keys, puts, deletes)

        val remoteDefaults =
            sai.items("setting").firstOrNull { it.id == "api_key_defaults" }
                ?.let { item ->
                    runCatching {
                        SyncJson.decodeFromString<KeyDefaultsSetting>(item.dataJson)
                    }.getOrNull()
                }
                ?.defaults?.associate { it.envName to it.fingerprint }
                .orEmpty()
        // A pending local write of the defaults wins over the remote copy.
        val defaultsPut = "api_key_defaults" in ledger.puts["setting"].orEmpty()
        val localDefaults = app.apiKeys.defaults.value
        // Map plus keeps the right-hand value, so a pending local write overrides remote per
        // environment; otherwise remote wins. Example: local {prod→A}, remote {prod→B} gives
        // prod→A with a pending put, else prod→B.
        val merged = if (defaultsPut) remoteDefaults + localDefaults
        else localDefaults + remoteDefaults
        // Drops defaults whose fingerprint is no longer among the synced keys, such as keys
        // deleted in this pass.
        val valid = merged.filterValues { it in remote }
        if (valid != remoteDefaults) {
            sai.put("setting", "api_key_defaults", defaultsJson(valid))
        }
        app.apiKeys.save(app.apiKeys.keys.value, valid)
        val defaultsSeen = this.ledger.seen["setting"].orEmpty() + "api_key_defaults"
        val defaultsPuts = if (defaultsPut) setOf("api_key_defaults") else emptySet()
        this.ledger = this.ledger.reconciled("setting", defaultsSeen, defaultsPuts, emptySet())
    }

    // Reconciles the locally saved chat connections with the sync account.
    suspend fun reconcileChatConnections(sai: SyncAccountInterface) {
        val app = this.app
        val puts = ledger.puts["chat_connection"].orEmpty()
        val deletes = ledger.deletes["chat_connection"].orEmpty()
        val ledgerSeen = ledger.seen["chat_connection"].orEmpty()

        val remote: MutableMap<String, ChatConnection> =
            sai.items("chat_connection").mapNotNull { item ->
                runCatching {
                    SyncJson.decodeFromString<ChatConnection>(item.dataJson)
                }.getOrNull()?.let { item.id to it }
            }.toMap().toMutableMap()

        for (id in deletes) {
            if (remote.remove(id) != null) sai.delete("chat_connection", id)
        }

        for (conn in app.chatConnections.onSaved.value) {
            val entry = remote[conn.id]
            when {
                entry == null -> {
                    // Uploads when the ledger never saw the id or a local write is pending;
                    // otherwise it was deleted elsewhere.
                    if (conn.id !in ledgerSeen || conn.id in puts) {
                        sai.put("chat_connection", conn.id, SyncReaders.writeChatConnection(conn))
                        remote[conn.id] = conn
                    } else {
                        app.chatConnections.removeSynced(conn.id)
                    }
                }
                conn.id in puts -> {
                    // Newer write wins; on equal timestamps the local copy is uploaded.
                    if (conn != entry && conn.updatedAt >= entry.updatedAt) {
                        sai.put("chat_connection", conn.id, SyncReaders.writeChatConnection(conn))
                        remote[conn.id] = conn
                    }
                }
                else -> Unit
            }
        }

        for (conn in remote.values) {
            if (app.chatConnections.connection(conn.id) != conn) {
                app.chatConnections.upsert(conn)
            }
        }
        ledger = ledger.reconciled("chat_connection", remote.keys, puts, deletes)
    }
}
