package ai.brametra.android.model

import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.fetch
import android.content.Context
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.material3.TooltipStateImpl
import androidx.navigation.NavHostController
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.launch
import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.verifyDaemonRelease
import kotlin.text.Charsets

/** Verify and return the downloaded daemon artifact's bytes; throws when they don't match the release. */
private suspend fun verifyRelease(release: DaemonRelease): ByteArray {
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

private suspend fun markRead(model: SessionModel) {
    val live = model.events.value
    val info = live.info
    val last = live.lastSeq
    // Nothing is sent when the unread state is unknown, there are no events, or the last event is
    // already held.
    if (info.unread == null || last <= 0 || last <= model.heldUnreadAt) return
    // Nothing to send while the session is working or already read up to the last event.
    if (!info.isUnread && (info.working || (info.readSeq ?: 0L) >= last)) return
    // At most one mark-read per second.
    val now = System.currentTimeMillis()
    if (now - model.lastMarked < 1000L) return
    // The timestamp is set before launching, so calls within the window are dropped even if the
    // coroutine later fails.
    model.lastMarked = now
    model.scope.launch {
        markReadCoroutine(model, last)
    }
}

private suspend fun runCallback(callback: () -> Unit) {
    callback()
}

private suspend fun createTextClassifier(impl: PlatformSelectionBehaviorsImpl): TextClassifier? {
    val context = impl.context
    val textView = impl.selectedTextType
    val textClassificationManager =
        context.getSystemService(TextClassificationManager::class.java)
    // Ordinal 0 maps to "edittext" and 1 to "textview". Any other value throws.
    val widgetType: String = when (textView.ordinal) {
        0 -> "edittext"
        1 -> "textview"
        else -> throw NoWhenBranchMatchedException()
    }
    val textClassificationSession =
        textClassificationManager
            .createTextClassificationSession(
                TextClassificationContext.Builder(context.getPackageName(), widgetType).build(),
            )
    // The session is stored on impl as well as returned.
    impl.textClassificationSession = textClassificationSession
    return textClassificationSession
}

private suspend fun dismissTooltip(state: TooltipStateImpl) {
    state.dismiss()
}

/** Fetch the manifest and its detached signature and return the release for [platform]
 * verified by the core library. */
private suspend fun fetchVerifiedRelease(platform: String): DaemonRelease {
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
