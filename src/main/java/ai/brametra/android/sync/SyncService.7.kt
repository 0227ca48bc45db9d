package ai.brametra.android.sync

import ai.brametra.android.keys.SecretStore
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.KeyTombstone
import ai.brametra.android.model.Passwords
import ai.brametra.android.model.SavedPassword
import uniffi.hewy_core.SyncAccountInterface
import uniffi.hewy_core.SyncItem
import java.util.Locale

class SyncService(
    val app: AppModel,
    val secrets: SecretStore,
) {
    suspend fun reconcileRemovedKeys(sai: SyncAccountInterface) {
        val ledger = this.ledger
        val store = app.removedKeys
        val puts = ledger.puts["api_key_removed"] ?: emptySet()
        val deletes = ledger.deletes["api_key_removed"] ?: emptySet()
        val seen = ledger.seen["api_key_removed"] ?: emptySet()

        val remote = LinkedHashMap(
            sai.items("api_key_removed").mapNotNull { item ->
                val tombstone = runCatching {
                    SyncJson.decodeFromString(KeyTombstone.serializer(), item.dataJson)
                }.getOrNull()
                tombstone?.let { item.id to it }
            }.toMap(),
        )

        // Local deletions are applied first so those ids are neither pushed back nor saved locally
        // further down.
        for (id in deletes) {
            if (remote.remove(id) != null) {
                sai.delete("api_key_removed", id)
            }
        }

        for ((key, value) in store.all.value) {
            if (remote[key] == null) {
                // Known remotely before, gone now and not pushed from here: it was deleted elsewhere.
                if (key in seen && key !in puts) {
                    store.removeSynced(key)
                    continue
                }
                val json = SyncJson.encodeToString(KeyTombstone.serializer(), value)
                sai.put("api_key_removed", key, json)
                remote[key] = value
            }
        }

        // Drop tombstones whose key is live again or that are older than a year.
        val liveFingerprints = app.apiKeys._keys.value.map { it.fingerprint }.toSet()
        val now = System.currentTimeMillis() / 1000L
        val expired = remote.filter { (key, tombstone) ->
            key in liveFingerprints || now - tombstone.removedAt > 31536000L
        }
        for (id in expired.keys) {
            sai.delete("api_key_removed", id)
            remote.remove(id)
            store.removeSynced(id)
        }

        for ((key, value) in remote) {
            // Checked before saving so onNew fires only for keys this pass adds, not for changed
            // ones.
            val existed = store._all.value.containsKey(key)
            if (store._all.value[key] == value) continue
            store.save(store._all.value + (key to value))
            if (!existed) {
                store.onNew()
            }
        }

        this.ledger = this.ledger.reconciled("api_key_removed", remote.keys, puts, deletes)
    }

    suspend fun reconcileServers(sai: SyncAccountInterface) {
        val store = app.store
        val ledger = this.ledger

        val items = sai.items("server")
        val remote = items
            .sortedWith(compareBy<SyncItem> { it.id.uppercase(Locale.ROOT) }.thenBy { it.id })
            .mapNotNull { SyncReaders.server(it.id, it.dataJson) }
            .associateBy { it.id }

        // Ledger ids are uppercased so the plan compares them without regard to case.
        val puts = (ledger.puts["server"] ?: emptySet()).map { it.uppercase(Locale.ROOT) }.toSet()
        val deletes = (ledger.deletes["server"] ?: emptySet()).map { it.uppercase(Locale.ROOT) }.toSet()
        val local = store.onSaved.value
        val seen = (ledger.seen["server"] ?: emptySet()).map { it.uppercase(Locale.ROOT) }.toSet()
        val plan = Passwords(local, remote, seen, puts, deletes)

        val remoteIds = items.map { it.id }
        for (id in plan.secrets) {
            // Delete every remote spelling of the id; fall back to the id itself.
            val matches = remoteIds.filter { it.equals(id, ignoreCase = true) }.ifEmpty { listOf(id) }
            for (match in matches) {
                sai.delete("server", match)
            }
        }

        for (server in plan.prefs) {
            val json = SyncJson.encodeToString(SyncedServer.serializer(), SyncedServer(server))
            sai.put("server", server.id, json)
        }

        for (server in plan.json) {
            app.removeSynced(server.id)
        }

        for ((from, to) in plan.onChange) {
            val passwords = app.passwords
            val fromId = from.id
            val toId = to.id
            // Move the saved password over to the new server id.
            val password = passwords.get(fromId)
            if (password != null) {
                // The old entry is always dropped; it is copied only if the new id has no
                // password, so an existing one is kept.
                passwords.secrets.remove("password:$fromId")
                if (passwords.get(toId) == null) {
                    passwords.secrets.set(
                        "password:$toId",
                        passwords.json.encodeToString(SavedPassword.serializer(), password),
                    )
                    passwords.onChange(toId, password)
                }
            }
            app.forwards.connectionGone(fromId, "Stopped: the connection to the server closed.")
            // The connection is closed before the server entry is removed.
            app.connections.remove(fromId)?.disconnect()
            store.remove(fromId)
            app.applySynced(to)
        }

        for (server in plan.onSaved.values) {
            app.applySynced(server)
        }

        // The ledger gets the stored spellings of puts and deletes, not the uppercased sets.
        this.ledger = this.ledger.reconciled(
            "server",
            plan.onSaved.keys,
            ledger.puts["server"] ?: emptySet(),
            ledger.deletes["server"] ?: emptySet(),
        )
    }
}
