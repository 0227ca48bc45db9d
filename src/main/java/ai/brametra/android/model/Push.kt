package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.keys.SecretStore
import android.content.Context
import android.util.Base64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import uniffi.hewy_core.PushMessage
import uniffi.hewy_core.pushKeyGenerate
import uniffi.hewy_core.pushOpen
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The push client.
 *
 * It registers this device with the push gateway and hands the opening of
 * push payloads to the core through uniffi. The target secret and the push
 * private key live in the secret store.
 */
class Push(app: HewyApp, private val secrets: SecretStore) {

    private val prefs = app.getSharedPreferences("push", Context.MODE_PRIVATE)
    private val lock = Mutex()

    private val _target = MutableStateFlow(
        run {
            // The stored target is used only when the gateway, the target id and the secret are
            // all present; any one missing gives null.
            val gateway = prefs.getString("gateway", null) ?: return@run null
            val targetId = prefs.getString("target_id", null) ?: return@run null
            // The secret lives in the secret store; without it the stored
            // target is not used.
            val secret = secrets.get("push:target_secret") ?: return@run null
            PushTarget(gateway, targetId, secret)
        }
    )

    /** The target this device registered — or null when none is stored. */
    val target: StateFlow<PushTarget?> = _target

    private val _problem = MutableStateFlow<String?>(null)

    /** The last registration problem — null when fine. */
    val problem: StateFlow<String?> = _problem

    /** Called after a new target has been registered. */
    var onChange: () -> Unit = {}

    /**
     * This device's push public key, base64 without line breaks. Generated
     * on first use: the private key goes to the secret store, the public
     * key to the preferences.
     */
    @Synchronized
    fun getPublicKeyBase64(): String {
        val existing = prefs.getString("public_key", null)
        // A stored public key is reused only while its private key is still in the secret store.
        // Otherwise a new pair is made, so the two keys always belong together.
        if (existing != null && secrets.get("push:private_key") != null) return existing

        val pair = pushKeyGenerate()
        // The private key is saved before the public key. If the public key never gets written,
        // the next call finds none and makes a fresh pair.
        secrets.set("push:private_key", Base64.encodeToString(pair.privateKey, Base64.NO_WRAP))
        val pub = Base64.encodeToString(pair.publicKey, Base64.NO_WRAP)
        prefs.edit().putString("public_key", pub).apply()
        return pub
    }

    /**
     * Open a push payload. The private key is fetched from the secret
     * store and passed to the core — null when the key or one of the
     * fields is missing.
     */
    fun open(data: Map<String, String>): PushMessage? {
        // Held until the key can be read: [openPending] opens it then.
        val keyB64 = secrets.get("push:private_key") ?: return null.also { synchronized(pending) { pending += data } }
        val key = Base64.decode(keyB64, Base64.NO_WRAP) ?: return null
        // A "v" field that is not a whole number counts as missing.
        val v = data["v"]?.toLongOrNull() ?: return null
        val enc = data["enc"] ?: return null
        val ct = data["ct"] ?: return null
        return pushOpen(key, v, enc, ct)
    }

    /** Payloads that arrived while the private key couldn't be read. */
    private val pending = ArrayList<Map<String, String>>()

    /** Opens the payloads held in [pending]; those that still can't be opened stay held. */
    fun openPending(): List<PushMessage> {
        val held = synchronized(pending) { pending.toList().also { pending.clear() } }
        return held.mapNotNull { open(it) }
    }

    // ---- gateway ----

    /**
     * Run one request to the gateway, sending [fcmToken] as the body.
     *
     * Errors propagate — the caller decides what they mean.
     */
    @Throws(IOException::class)
    private fun request(method: String, url: String, token: String?, fcmToken: String): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = method
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            connection.outputStream.use {
                it.write(JSONObject(mapOf("fcm_token" to fcmToken)).toString().encodeToByteArray())
            }

            val status = connection.responseCode
            // Statuses of 400 and above are read from the error stream. A stream that is null
            // gives an empty answer.
            val answer = (if (status < 400) connection.inputStream else connection.errorStream)
                ?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
            status to answer
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Register this device: a stored target at [GATEWAY] is refreshed; when
     * there is none, it sits elsewhere, or the gateway answers 401, a new
     * target is created. Runs under [lock]; failures land in [problem].
     */
    suspend fun update(fcmToken: String) {
        lock.withLock {
            // Called only for its side effect: it creates the key pair when one is missing.
            getPublicKeyBase64()
            try {
                val current = _target.value
                // A target stored for another gateway is not refreshed; a new one is registered at
                // GATEWAY instead.
                if (current != null && current.gateway == GATEWAY) {
                    val status = withContext(Dispatchers.IO) {
                        request("PUT", "$GATEWAY/v1/push/targets/${current.targetId}", current.secret, fcmToken).first
                    }
                    if (status in 200..299) {
                        _problem.value = null
                        // A successful refresh keeps the current target and does not call
                        // onChange.
                        return@withLock
                    }
                    // Only a 401 falls through to a new registration. Any other failure status
                    // ends up in problem, and the stored target stays.
                    if (status != 401) error("the push service answered $status")
                }

                val gateway = GATEWAY
                val (status, answer) = withContext(Dispatchers.IO) {
                    request("POST", "$gateway/v1/push/targets", null, fcmToken)
                }
                if (status !in 200..299) error("the push service answered $status")
                val body = JSONObject(answer)
                val id = body.getString("target_id")
                val secret = body.getString("secret")
                val registered = PushTarget(gateway, id, secret)

                // The secret is stored before the gateway and id, which the constructor needs
                // alongside it.
                secrets.set("push:target_secret", secret)
                prefs.edit().putString("gateway", gateway).putString("target_id", id).apply()
                _target.value = registered
                _problem.value = null
                onChange()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // This also catches JSON errors, such as a missing "target_id" or "secret", and
                // leaves the target unchanged.
                _problem.value = "Notifications aren't set up: ${e.message}"
            }
        }
    }

    /** FCM gave this device a new token: register it with the gateway. */
    suspend fun tokenChanged(fcmToken: String) = update(fcmToken)

    private companion object {
        /** The gateway that new targets register with. */
        val GATEWAY get() = ServerAddresses.gateway
    }
}
