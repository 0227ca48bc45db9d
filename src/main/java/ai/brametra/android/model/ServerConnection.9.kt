package ai.brametra.android.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.DaemonSession
import uniffi.hewy_core.SshSession

class ServerConnection(
    val app: AppModel,
    val scope: CoroutineScope,
) {
    var approvalsSigned = false
    var attempts = 0
    var daemon: DaemonSession? = null
    var job: Job? = null
    var retry: Job? = null
    var ssh: SshSession? = null

    suspend fun removeInstalled(itemIds: List<String>, providerId: String) =
        (session(false) ?: throw CoreException.Disconnected()).removeInstalled(itemIds, providerId)

    suspend fun registerDevice() {
        val push = app.push
        // Failing to load the key counts as having no key.
        val key = try { app.approvalKey() } catch (_: Throwable) { null }
        val target = push.target.value
        if (key == null) { approvalsSigned = false; return }
        // Any registration failure leaves approvals unsigned.
        approvalsSigned = try {
            val params = buildJsonObject {
                put("device_id", key.deviceId)
                put("name", app.sync.deviceName)
                put("public_key", key.publicKeyBase64)
                if (target != null) put("push", buildJsonObject {
                    put("gateway", target.gateway); put("target_id", target.targetId)
                    put("secret", target.secret); put("public_key", push.publicKeyBase64)
                })
            }
            call("devices.register", params)
            true
        } catch (_: Throwable) { false }
    }

    fun removeKeysNow() {
        if (daemon != null) {
            scope.launch { refresh() }
        }
    }

    suspend fun renameTerminal(terminalId: String, title: String) {
        call("terminal.rename", buildJsonObject { put("terminal_id", terminalId); put("title", title) })
    }

    suspend fun resizeTerminal(terminalId: String, cols: Int, rows: Int) {
        // Resizing is best effort; failures are ignored.
        runCatching {
            call("terminal.resize", buildJsonObject {
                put("terminal_id", terminalId)
                put("cols", cols)
                put("rows", rows)
            })
        }
    }

    fun retryLater() {
        // Index by attempt count, capped at the last entry: attempts 0 waits 2 s, 5 waits 60 s,
        // and 9 also waits 60 s.
        val seconds = BACKOFF.getOrElse(attempts) { BACKOFF.last() }
        attempts++
        retry?.cancel()
        // Replaces any pending retry so only one delayed reconnect is queued. Seconds become
        // milliseconds: 15 gives 15000.
        retry = scope.launch { delay(seconds * 1000); connect(false) }
    }

    suspend fun removeProviderKey(stored: String) {
        val keys = keyList().keys
        // Deletes by both name and the fingerprints of every key sharing that name.
        val fingerprints = keys.filter { it.name == stored }.map { it.fingerprint }
        call("credentials.delete", buildJsonObject { put("names", JsonArray(listOf(JsonPrimitive(stored)))); put("fingerprints", JsonArray(fingerprints.map(::JsonPrimitive))) })
        // Clear the stored choice unless it points at a plan.
        if (getServer()?.storedKeyChoices?.get(stored)?.startsWith("plan:") == false)
            preferKey(stored, null)
        refresh()
    }

    suspend fun removeKey(fingerprint: String, stored: String) {
        call("credentials.delete", buildJsonObject { put("fingerprints", JsonArray(listOf(JsonPrimitive(fingerprint)))) })
        // Clears only once no key with this name remains. A missing server or missing choice
        // compares null to false, so nothing is cleared.
        if (keyList().keys.none { it.name == stored } && getServer()?.storedKeyChoices?.get(stored)?.startsWith("plan:") == false)
            preferKey(stored, null)
        refresh()
    }

    suspend fun sendKeys(keys: List<ApiKey>) {
        if (keys.isEmpty()) return
        val values = buildJsonObject {
            // Builds every value before sending, so one missing value aborts with nothing sent.
            for (key in keys) put(key.envName, app.apiKeys.value(key.fingerprint)
                ?: error("${key.label}'s value isn't on this phone."))
        }
        call("credentials.set", buildJsonObject { put("values", values); put("default", true) })
        for (key in keys) preferServersKey(key.envName)
        refresh()
    }

    suspend fun session(force: Boolean): SshSession? {
        // Waits for the connect attempt. The result is still null if it failed.
        connect(force).join()
        return ssh
    }

    companion object {
        @JvmField
        val BACKOFF = listOf(2L, 4L, 8L, 15L, 30L, 60L)
    }
}
