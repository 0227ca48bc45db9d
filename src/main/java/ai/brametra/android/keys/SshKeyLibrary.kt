package ai.brametra.android.keys

import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.sync.SyncJson
import ai.brametra.android.sync.isoSeconds
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.ListSerializer
import uniffi.hewy_core.importSshKey

/**
 * Library of SSH keys: lists every known key (synced public metadata) and whether THIS device holds the private key.
 *
 * The SYNCED part is public metadata: name, public key line, fingerprint, algorithm, which devices hold the private half. Private keys stay on the device that holds them, in [secrets].
 */
class SshKeyLibrary(
    private val keyState: MutableStateFlow<List<ManagedKey>>,
    var onChange: (ManagedKey) -> Unit,
    var onRemove: (String) -> Unit,
    /** Fired when this device stores a private key. */
    var onHeld: () -> Unit,
    private val secrets: SecretStore,
    private val prefs: SharedPreferences,
    var deviceId: () -> String?,
) {
    val keys: StateFlow<List<ManagedKey>> = keyState

    private val serializer = ListSerializer(ManagedKey.serializer())

    /**
     * Secret names carry KEY_PREFIX, so stripping it yields the fingerprints.
     */
    fun held(): Set<String> =
        secrets.names(KEY_PREFIX).map { it.removePrefix(KEY_PREFIX) }.toSet()

    fun holds(fingerprint: String): Boolean = secrets.names(KEY_PREFIX).contains(KEY_PREFIX + fingerprint)

    fun privateKey(fingerprint: String): String? = secrets.get(KEY_PREFIX + fingerprint)

    /** Import a pre-existing OpenSSH key (passphrase for encrypted PEMs).*/
    fun importKey(openssh: String, passphrase: String?, name: String?) {
        // An empty passphrase is passed on as no passphrase.
        val info = importSshKey(openssh, passphrase?.ifEmpty { null })
        // Same key generated/imported on two devices: don't clobber SYNCED metadata — the private-holder set accumulates across devices and a supplied nickname is this device's wish, not a global named overwrite.
        val existing = key(info.fingerprint)
        keep(
            info.privateOpenssh, info.fingerprint,
            existing?.name ?: name ?: info.comment.ifBlank { "Imported key" },
            existing?.publicLine ?: info.publicLine,
            info.algorithm, existing?.kind ?: "imported",
        )
    }

    internal fun keep(
        privateOpenssh: String,
        fingerprint: String,
        name: String,
        publicLine: String,
        algorithm: String,
        kind: String,
    ): ManagedKey {
        // The private key is stored before the metadata is published, so holds() is already true
        // for this fingerprint when onChange and onHeld fire.
        secrets.set(KEY_PREFIX + fingerprint, privateOpenssh)
        val existing = key(fingerprint)
        val here = deviceId()
        val key = ManagedKey(
            fingerprint = fingerprint, name = name, publicLine = publicLine,
            algorithm = algorithm, kind = kind,
            privateOn = (existing?.privateOn.orEmpty() + listOfNotNull(here)).distinct(),
            createdAt = existing?.createdAt ?: isoSeconds(System.currentTimeMillis()),
        )
        upsert(key)
        onChange(key)
        onHeld()
        return key
    }

    fun delete(fingerprint: String) {
        // The private half and the metadata are both removed here, and the removal is reported
        // through onRemove.
        secrets.remove(KEY_PREFIX + fingerprint)
        save(keyState.value.filterNot { it.fingerprint == fingerprint })
        onRemove(fingerprint)
    }

    /** Drop a key removed elsewhere, unless this device still holds its private half.*/
    fun removeSynced(fingerprint: String) {
        // A removal from sync never drops metadata for a key whose private half is still here. The
        // private key itself is never touched.
        if (holds(fingerprint)) return
        save(keyState.value.filterNot { it.fingerprint == fingerprint })
    }

    @Synchronized
    fun save(updated: List<ManagedKey>) {
        // The list is persisted and published sorted case-insensitively by name.
        val sorted = updated.sortedBy { it.name.lowercase() }
        prefs.edit().putString(EXTRA, SyncJson.encodeToString(serializer, sorted)).apply()
        keyState.value = sorted
    }

    fun upsert(key: ManagedKey) {
        val current = keyState.value
        save(
            if (current.any { it.fingerprint == key.fingerprint })
                current.map { if (it.fingerprint == key.fingerprint) key else it }
            else current + key
        )
    }

    /** Union this device into the key's private-holder set (dedup'd).*/
    fun withMe(key: ManagedKey): ManagedKey {
        val me = deviceId() ?: return key
        // This device is added only if it holds the private key and is not already listed.
        // Otherwise the same instance comes back unchanged.
        if (!holds(key.fingerprint) || me in key.privateOn) return key
        return key.copy(privateOn = key.privateOn + me)
    }

    fun key(fingerprint: String): ManagedKey? = keyState.value.find { it.fingerprint == fingerprint }

    private companion object {
        const val EXTRA = "keys"
        const val KEY_PREFIX = "sshkey:"
    }
}
