package ai.brametra.android.daemon

import ai.brametra.android.model.ServerAddresses
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import uniffi.hewy_core.CoreException
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.util.concurrent.CancellationException

/**
 * runCatching swallows any exception thrown while logging, so onDone is always reached. The error
 * text falls back to the exception's simple class name when its message is null.
 */
internal fun failed(backend: String, e: Exception, onDone: (backend: String, error: String?) -> Unit) =
    runCatching { android.util.Log.w("QuillSync", "syncing $backend failed", e) }
        .let { onDone(backend, e.message ?: e.javaClass.simpleName) }

/**
 * Reports success as onDone(kind, null). Cancellation is rethrown so coroutine cancellation keeps
 * propagating.
 */
internal suspend fun runKind(kind: String, op: suspend () -> Unit, onDone: (kind: String, error: String?) -> Unit) {
    try {
        op()
        onDone(kind, null)
    } catch (e: CancellationException) {
        throw e
    } catch (e: CoreException) {
        // Signed-out, locked, unreachable, disconnected and auth-failure errors escape to the
        // caller instead of being reported per kind. Every other CoreException goes through
        // `failed` like any ordinary exception.
        when (e) {
            is CoreException.SignedOut, is CoreException.Locked,
            is CoreException.Unreachable, is CoreException.Disconnected,
            is CoreException.AuthFailed -> throw e
            else -> failed(kind, e, onDone)
        }
    } catch (e: Exception) {
        failed(kind, e, onDone)
    }
}

/** Generates the P-256 signing key "device-key" in the Android Keystore, optionally StrongBox-backed. */
fun generate(strongBox: Boolean) {
    // Keys are looked up by the fixed alias "device-key". The key may only sign, on curve
    // secp256r1 with SHA-256 as the sole digest.
    val spec = KeyGenParameterSpec.Builder("device-key", KeyProperties.PURPOSE_SIGN)
        .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
        .setDigests("SHA-256")
        .setIsStrongBoxBacked(strongBox)
        .build()
    // The "AndroidKeyStore" provider keeps the private key inside the keystore. The returned pair
    // is not used, because the key is reached later through its alias.
    val generator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore")
    generator.initialize(spec)
    generator.generateKeyPair()
}

/** Decodes %XX escapes into UTF-8 bytes; other characters pass through. */
internal fun percentDecoded(string: String): String {
    // Strings without '%' are returned as-is, skipping the byte buffer.
    if ('%' !in string) return string
    val out = ByteArrayOutputStream()
    var i = 0
    while (i < string.length) {
        // An escape is taken only when the two characters after '%' parse as hexadecimal.
        // Otherwise the '%' is copied literally, so "%zz" stays "%zz".
        val byte = if (string[i] == '%' && i + 2 < string.length) {
            string.substring(i + 1, i + 3).toIntOrNull(16)
        } else null
        if (byte != null) {
            out.write(byte)
            i += 3
        } else {
            // Non-escape characters are written as their own encoded bytes. Together with the
            // escape bytes, this lets a multi-byte escape like "%C3%A9" reassemble into one
            // character in the final UTF-8 decode.
            out.write(string[i].toString().toByteArray())
            i++
        }
    }
    return out.toString(Charsets.UTF_8.name())
}

/**
 * Converts a non-negative magnitude into exactly 32 big-endian bytes. For 255, toByteArray gives
 * [0x00, 0xFF], stripping leaves [0xFF], and 31 zero bytes are prefixed. Zero becomes 32 zero
 * bytes.
 */
internal fun unsigned32(mag: BigInteger): ByteArray {
    val raw = mag.toByteArray()
    val stripped = ArrayList<Byte>(raw.size)
    var started = false
    for (b in raw) {
        // Leading zero bytes (including Java's sign byte) are dropped;
        // interior zero bytes stay.
        if (started || b.toInt() != 0) { stripped.add(b); started = true }
    }
    val coordinate = stripped.toByteArray()
    // After stripping, anything longer than 32 bytes cannot be a P-256 coordinate and fails here,
    // before padding.
    require(coordinate.size <= 32) { "not a P-256 coordinate" }
    return ByteArray(32 - coordinate.size) + coordinate
}

/** A daemon release file, from the release server ([ai.brametra.android.model.ServerAddresses.releases]). */
fun fetch(asset: String): ByteArray {
    // Timeouts are in milliseconds: 15 s to connect and 60 s between reads.
    val conn = (URL(ServerAddresses.releases + "/daemon/0.6.22/$asset").openConnection() as HttpURLConnection).apply {
        connectTimeout = 15_000
        readTimeout = 60_000
    }
    try {
        // Reading responseCode sends the request. Any non-2xx status becomes an
        // IllegalStateException whose message is meant for the user.
        val code = conn.responseCode
        if (code !in 200..299) {
            throw IllegalStateException("Couldn't download the Quill Daemon ($code). Try again later, or set up from a Mac or iPhone.")
        }
        return conn.inputStream.use { it.readBytes() }
    } finally {
        // disconnect runs on both the success and the throw path, after `use` has closed the
        // stream.
        conn.disconnect()
    }
}
