package ai.brametra.android.model

import ai.brametra.android.daemon.fetch
import androidx.navigation.NavHostController
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.verifyDaemonRelease
import kotlin.text.Charsets

/** Verify and return the downloaded daemon artifact's bytes; throws when they don't match the release. */
internal suspend fun verifyRelease(release: DaemonRelease): ByteArray {
    val bytes = fetch(release.file)
    // Two lowercase hex digits per byte give 64 characters. The release hash is lowercased, so its
    // case never matters.
    val sha256 = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") {
        "%02x".format(it)
    }
    // Both the byte count and the digest must match. If either differs, the artifact is rejected.
    if (bytes.size.toULong() == release.size && sha256 == release.sha256.lowercase()) {
        return bytes
    }
    error(
        "The downloaded Hewy Daemon didn't match its signed release, so nothing was installed.",
    )
}

private suspend fun popBackStack(navController: NavHostController) {
    navController.popBackStack()
}

private suspend fun closeSessions(connection: ServerConnection) {
    connection.closeSessions()
}

private suspend fun runCallback(callback: () -> Unit) {
    callback()
}

/** Fetch the manifest and its detached signature and return the release for [platform]
 * verified by the core library. */
internal suspend fun fetchVerifiedRelease(platform: String): DaemonRelease {
    val manifestBytes = fetch("manifest.json")
    // Trimming drops surrounding whitespace, such as a trailing newline, before verification.
    val signature = String(fetch("manifest.json.sig"), Charsets.UTF_8).trim()
    return verifyDaemonRelease(
        manifestBytes,
        signature,
        platform,
        false,
    )
}

/** GET a URL and return its status + body; the body is empty for a non-2xx status. */
private suspend fun fetchText(url: String): Pair<Int, String> {
    val conn = URL(url).openConnection() as HttpURLConnection
    return try {
        // Connect and read each time out after 10 s. The connection is closed in finally, even
        // when a call throws.
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        val code = conn.responseCode
        val body = if (code in 200..299) conn.inputStream.use { it.readBytes().decodeToString() } else ""
        code to body
    } finally {
        conn.disconnect()
    }
}
