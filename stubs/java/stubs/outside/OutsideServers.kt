// STAND-IN: not the real update, status, looks, price, push-gateway or OpenAI servers. It serves
// on this machine what the app asks of them, so a run or a test can point the app's address
// settings (ai.brametra.android.model.ServerAddresses, Signing.LOOKS_PUBLIC_KEY) at it.
package stubs.outside

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.util.Base64
import java.util.UUID

/**
 * One HTTP server on 127.0.0.1 for every outside address the app names:
 * - `/download/android/update.json` and the APK it names (version 1.1.6, code 138, newer than the
 *   app's 137); [wrongChecksum] publishes a checksum the APK doesn't have;
 * - `/v1/app-status` (a suggested update, or [status] as given);
 * - `/looks/looks.json` and `.sig`, signed with a key made at start and named in `hewy.looksKey`;
 * - `/prices/prices.json`;
 * - `/v1/push/targets` (POST registers, PUT refreshes a known target, else 401);
 * - `/daemon/<version>/manifest.json`, its `.sig` (signed by the core stand-in's release key,
 *   `stubs.hewy_core.ReleaseKeys`) and the `linux` binary it names, [daemonBinary];
 * - `/v1/audio/transcriptions`: while the bearer key is not `sk-refused`, answers [heard] of what was
 *   uploaded (no speech is recognised here: a recogniser would outgrow its one caller).
 */
class OutsideServers private constructor(private val server: HttpServer) {
    val address: String get() = "http://127.0.0.1:${server.address.port}"

    val apk: ByteArray = "stand-in APK for Hewy 1.1.6".encodeToByteArray()
    @Volatile var wrongChecksum = false
    @Volatile var status = """{"update": "suggested", "message": "Hewy 1.1.6 is out.", "url": "https://updates.example/android", "version": "1.1.6"}"""
    /** The text the transcription stand-in answers for an upload: what it received, not what was said. */
    fun heard(form: ByteArray) = "Heard ${form.size} bytes of audio."
    /** What the transcription endpoint received, last first: the key and the form body. */
    val transcriptions = java.util.concurrent.CopyOnWriteArrayList<Pair<String, String>>()
    private val targets = java.util.concurrent.ConcurrentHashMap<String, String>()

    private val looksKey = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
    val looksKeyLine: String = run {
        val raw = looksKey.public.encoded.takeLast(32).toByteArray()
        fun string(b: ByteArray) = ByteArrayOutputStream().apply {
            write(java.nio.ByteBuffer.allocate(4).putInt(b.size).array()); write(b)
        }.toByteArray()
        "ssh-ed25519 " + Base64.getEncoder().encodeToString(string("ssh-ed25519".encodeToByteArray()) + string(raw))
    }
    /** The daemon binary the release server publishes for `linux`. */
    val daemonBinary: ByteArray = "stand-in Hewy daemon".encodeToByteArray()
    private val manifest = """{"version": "0.6.22", "platforms": {"linux": {"file": "hewyd-linux",
        "sha256": "${sha256(daemonBinary)}", "size": "${daemonBinary.size}"}}}""".encodeToByteArray()

    val looks = """{"schema": 1, "version": 2, "colors": {}, "accessories": {}}""".encodeToByteArray()

    private fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }

    private fun handle(x: HttpExchange) {
        val path = x.requestURI.path
        val body = x.requestBody.readBytes()
        fun reply(code: Int, out: ByteArray) {
            x.sendResponseHeaders(code, if (out.isEmpty()) -1 else out.size.toLong())
            x.responseBody.use { it.write(out) }
        }
        fun json(code: Int, text: String) {
            x.responseHeaders.add("Content-Type", "application/json")
            reply(code, text.encodeToByteArray())
        }
        when {
            path == "/download/android/update.json" -> json(200, """{"version": "1.1.6", "version_code": 138,
                "url": "$address/download/android/hewy-1.1.6.apk",
                "sha256": "${if (wrongChecksum) sha256(byteArrayOf(0)) else sha256(apk)}", "size": ${apk.size},
                "notes": "Stand-in release notes."}""")
            path == "/download/android/hewy-1.1.6.apk" -> reply(200, apk)
            path == "/v1/app-status" -> json(200, status)
            path.startsWith("/daemon/") && path.endsWith("/manifest.json") -> reply(200, manifest)
            path.startsWith("/daemon/") && path.endsWith("/manifest.json.sig") ->
                reply(200, Base64.getEncoder().encode(stubs.hewy_core.ReleaseKeys.sign(manifest)))
            path.startsWith("/daemon/") && path.endsWith("/hewyd-linux") -> reply(200, daemonBinary)
            path == "/looks/looks.json" -> reply(200, looks)
            path == "/looks/looks.json.sig" -> reply(200, Signature.getInstance("Ed25519").run {
                initSign(looksKey.private); update(looks); Base64.getEncoder().encode(sign())
            })
            path == "/prices/prices.json" -> json(200, """{"currency": "USD", "per_tokens": 1000000, "models": {
                "claude-sonnet-4": {"input": 3, "output": 15, "cache_read": 0.3, "cache_write": 3.75},
                "gpt-5": {"input": 1.25, "output": 10, "cache_read": 0.125}}}""")
            path == "/v1/push/targets" && x.requestMethod == "POST" -> {
                val id = UUID.randomUUID().toString()
                val secret = UUID.randomUUID().toString()
                targets[id] = secret
                json(200, """{"target_id": "$id", "secret": "$secret"}""")
            }
            path.startsWith("/v1/push/targets/") && x.requestMethod == "PUT" -> {
                val known = targets[path.removePrefix("/v1/push/targets/")]
                json(if (known != null && x.requestHeaders.getFirst("Authorization") == "Bearer $known") 200 else 401, "{}")
            }
            path == "/v1/audio/transcriptions" -> {
                val key = x.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ")
                transcriptions.add(0, key to body.decodeToString())
                if (key == "sk-refused") json(401, """{"error": {"message": "Incorrect API key provided."}}""")
                else json(200, """{"text": "${heard(body)}"}""")
            }
            else -> json(404, """{"error": "not found"}""")
        }
    }

    /** Stops serving and gives the address settings back to the published addresses. */
    fun stop() {
        server.stop(0)
        for (name in SETTINGS) System.clearProperty(name)
    }

    companion object {
        private val SETTINGS = listOf("hewy.updates", "hewy.status", "hewy.gateway", "hewy.openai", "hewy.releases", "hewy.looksKey")

        /** Starts the stand-in and points the app's address settings at it. */
        fun start(): OutsideServers {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val servers = OutsideServers(http)
            http.createContext("/") { x -> runCatching { servers.handle(x) }.onFailure { x.close() } }
            http.start()
            for (name in SETTINGS.dropLast(1)) System.setProperty(name, servers.address)
            System.setProperty("hewy.looksKey", servers.looksKeyLine)
            return servers
        }
    }
}
