package ai.brametra.android.sync

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.SavedPassword
import uniffi.hewy_core.SyncAccountInterface

class SyncService(val app: AppModel) {

    /** Merge saved forwards with the server's `forward` items, using the ledger's pending puts,
     *  pending deletes and seen ids to decide which side wins. */
    suspend fun reconcileForwards(sai: SyncAccountInterface) {
        val ledger = getLedger()
        val local = app.forwards
        val puts = ledger.puts["forward"] ?: emptySet()
        val deletes = ledger.deletes["forward"] ?: emptySet()
        val seen = ledger.seen["forward"] ?: emptySet()

        // Items that fail to decode are skipped.
        val merged = sai.items("forward").mapNotNull { item ->
            runCatching {
                // The item's id overrides any id in its JSON, so the map key and the row id always
                // agree.
                SyncJson.decodeFromString(SavedForward.serializer(), item.dataJson).copy(id = item.id)
            }.getOrNull()?.let { item.id to it }
        }.toMap().toMutableMap()

        // 1) Pending local deletes are sent for items the server still holds.
        for (id in deletes) {
            // Removing the id also keeps it out of step 3 and out of the keys handed to the
            // ledger.
            if (merged.remove(id) == null) continue
            sai.delete("forward", id)
        }

        // 2) Push local rows the server is missing or holds an older version of.
        for (rule in local.saved.value) {
            val theirs = merged[rule.id]
            when {
                theirs != null -> {
                    // Only a pending local edit that is at least as new overwrites the server.
                    if (rule.id in puts && rule != theirs && rule.updatedAt >= theirs.updatedAt) {
                        sai.put("forward", rule.id, local.encode(rule))
                        merged[rule.id] = rule
                    }
                }
                // Synced before and now gone from the server: deleted elsewhere, drop it locally.
                rule.id in seen && rule.id !in puts -> local.removeSynced(rule.id)
                else -> {
                    // Reached when the server has no copy and the id is either unseen or has a
                    // pending put.
                    sai.put("forward", rule.id, local.encode(rule))
                    merged[rule.id] = rule
                }
            }
        }

        // 3) Bring local rows in line with the merged server rows.
        for (rule in merged.values) {
            val old = local.forward(rule.id)
            if (old == rule) continue
            // Replaces by id, so the changed row moves to the end of the list.
            local.put(local._saved.value.filter { it.id != rule.id } + rule)
            // A changed forward that is currently running is restarted with the new data.
            if (old != null && local.running.containsKey(rule.id)) {
                local.restart(rule)
            }
        }

        // The ledger is read again rather than reusing the snapshot from the start.
        setLedger(getLedger().reconciled("forward", merged.keys, puts, deletes))
    }

    /** Reconcile the `server_passwords` setting, then merge saved passwords with the server's
     *  `password` items through the same ledger rules as forwards. */
    suspend fun reconcilePasswords(sai: SyncAccountInterface) {
        val ledger = getLedger()
        val local = app.passwords

        val theirs = sai.items("setting").associate { it.id to it.dataJson }
        val enabled = linkedSetOf<String>()
        if ("server_passwords" in (ledger.puts["setting"] ?: emptySet())) {
            // A pending local change of the setting is pushed to the server.
            val setting = PasswordsSetting(local.enabled)
            sai.put("setting", "server_passwords", SyncJson.encodeToString(PasswordsSetting.serializer(), setting))
            // Marks the pushed setting so the ledger records it both as held and as put.
            enabled += "server_passwords"
        } else {
            theirs["server_passwords"]?.let { data ->
                runCatching { SyncJson.decodeFromString(PasswordsSetting.serializer(), data) }.getOrNull()
            }?.let {
                // Disabling on the server clears the locally stored passwords.
                if (!it.enabled) for (id in local.ids()) local.secrets.remove("password:$id")
                local.prefs.edit().putBoolean("enabled", it.enabled).apply()
            }
        }
        // This runs before the password ledger update, which must therefore re-read the ledger.
        setLedger(getLedger().reconciled("setting", theirs.keys + enabled, enabled, emptySet()))

        val puts = ledger.puts["password"] ?: emptySet()
        val deletes = ledger.deletes["password"] ?: emptySet()
        val seen = ledger.seen["password"] ?: emptySet()
        // Items that fail to decode or clean are skipped; ids are upper-cased.
        val merged = sai.items("password").mapNotNull { item ->
            runCatching { SyncJson.decodeFromString(SavedPassword.serializer(), item.dataJson).cleaned() }
                .getOrNull()?.let { item.id.uppercase() to it }
        }.toMap().toMutableMap()

        // Pending local deletes are sent for items the server still holds.
        for (id in deletes) if (merged.remove(id) != null) sai.delete("password", id)

        for (id in local.ids()) {
            val password = local.get(id) ?: continue
            // The server copy wins unless a local put is pending; updatedAt is not compared,
            // unlike forwards.
            if (id in merged && id !in puts) continue
            // Synced before and now gone from the server: deleted elsewhere, drop it locally.
            if (id !in merged && id in seen) {
                local.secrets.remove("password:$id")
                continue
            }
            sai.put("password", id, SyncJson.encodeToString(SavedPassword.serializer(), password))
            merged[id] = password
        }

        // Store server passwords for known servers while passwords are enabled.
        for ((id, item) in merged) {
            // Ids without a known server are skipped here but still recorded in the ledger.
            if (app.store.server(id) == null) continue
            val fresh = item.cleaned()
            // An unchanged password is not rewritten, so onSaved fires only on a real change.
            if (fresh == null || !local.enabled || local.get(id) == fresh) continue
            local.secrets.set("password:$id", local.json.encodeToString(SavedPassword.serializer(), fresh))
            if (fresh.login != null) local.onSaved(id)
        }

        setLedger(getLedger().reconciled("password", merged.keys, puts, deletes))
    }
}
