package ai.brametra.android.sync

import ai.brametra.android.model.AppModel
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import uniffi.hewy_core.KeyRequest
import uniffi.hewy_core.SyncAccountInterface

class SyncService(
    val app: AppModel,
    val prefs: SharedPreferences,
    val deviceName: String,
    val _keyRequests: MutableStateFlow<List<KeyRequest>>,
) {
    val keyRequests: StateFlow<List<KeyRequest>> = _keyRequests

    var deviceId: String? = null

    suspend fun reconcileSshKeys(sai: SyncAccountInterface) {
        val me = deviceId ?: return
        val keys = app.keys
        val state = ledger
        val put = state.puts["ssh_key"] ?: emptySet()
        val deleted = state.deletes["ssh_key"] ?: emptySet()
        val baseline = state.seen["ssh_key"] ?: emptySet()

        val login = app.deviceLogin()
        val mine = ManagedKey(
            fingerprint = login.fingerprint,
            label = deviceName,
            publicOpenssh = login.namedLine,
            algorithm = "ecdsa-sha2-nistp256",
            kind = "device",
            privateOn = listOf(me),
            createdAt = isoSeconds(prefs.getLong("device_key_at", System.currentTimeMillis()).also {
                // The first run stores the current time, so later runs reuse it and createdAt
                // stays stable.
                prefs.edit().putLong("device_key_at", it).apply()
            }),
            managed = true,
            hardware = "android_keystore",
        )
        val remoteKeys = sai.items("ssh_key")
        // Remote keys indexed by their sync item id.
        val byFingerprint = remoteKeys
            .mapNotNull { item ->
                runCatching { SyncJson.decodeFromString<ManagedKey>(item.dataJson) }
                    .getOrNull()?.let { item.id to it }
            }
            .toMap()
            .toMutableMap()

        // Pending deletes are applied before merging so deleted keys are not re-imported below.
        // The remote delete is only sent when the remote set had the key.
        for (fingerprint in deleted) {
            byFingerprint.remove(fingerprint)?.let {
                sai.delete("ssh_key", fingerprint)
            }
        }

        val remoteMine = byFingerprint[mine.fingerprint]
        // This device is added to privateOn without duplicates, and a hardware value already
        // stored remotely is kept.
        val uploadMine = remoteMine?.copy(
            privateOn = (remoteMine.privateOn + me).distinct(),
            hardware = remoteMine.hardware ?: mine.hardware,
        ) ?: mine
        if (uploadMine != remoteMine) {
            sai.put("ssh_key", mine.fingerprint, SyncReaders.writeSshKey(uploadMine))
        }
        byFingerprint[mine.fingerprint] = uploadMine

        for (local in keys.keys.value) {
            if (local.fingerprint == mine.fingerprint) continue
            val remote = byFingerprint[local.fingerprint]
            if (remote != null) {
                // Remote wins for key fields unless the key has a pending local put.
                val resolved = if (local.fingerprint in put) local else remote
                val withMine = keys.withMe(resolved)
                if (withMine != remote) {
                    sai.put("ssh_key", local.fingerprint, SyncReaders.writeSshKey(withMine))
                }
                byFingerprint[local.fingerprint] = withMine
            } else if (local.fingerprint in baseline && !keys.holds(local.fingerprint)) {
                keys.removeSynced(local.fingerprint)
            } else {
                val withMine = keys.withMe(local)
                sai.put("ssh_key", local.fingerprint, SyncReaders.writeSshKey(withMine))
                byFingerprint[local.fingerprint] = withMine
            }
        }

        for ((fingerprint, remote) in byFingerprint) {
            if (fingerprint == mine.fingerprint) continue
            val withMe = keys.deviceId()?.let { id ->
                val presence = remote.privateOn - id
                remote.copy(privateOn = if (keys.holds(remote.fingerprint)) presence + id else presence)
            } ?: remote
            keys.upsert(withMe)
        }
        ledger = ledger.reconciled("ssh_key", byFingerprint.keys, put, deleted)

        // If fetching requests fails, no requests are shown. Only requests for keys held here are
        // kept.
        val requests = runCatching { sai.keyRequests() }.getOrDefault(emptyList())
        _keyRequests.value = requests.filter { keys.holds(it.fingerprint) }

        reconcileAccess(sai)
    }
}
