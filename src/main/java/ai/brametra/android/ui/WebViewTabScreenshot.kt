/*
 * Wraps one captured value and an integer kind so that a single suspend invoke runs one of nine
 * unrelated actions: encoding a bitmap as PNG, popping the navigation back stack, downloading and
 * checking a daemon release, refreshing chat find, marking a session read, reading the newest
 * crash report, reading a file, creating a text classification session, or dismissing a tooltip.
 * Each kind must be paired with a value of the matching type, because invoke casts without
 * checking and a mismatch throws ClassCastException. No branch uses the scope argument; launched
 * work goes to the scopes held by the find and session models.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.SessionState
import ai.brametra.android.daemon.fetch
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.CrashReports
import android.content.Context
import android.graphics.Bitmap
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.material3.TooltipStateImpl
import androidx.navigation.NavHostController
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.DaemonRelease

/**
 * A coroutine block over one captured value; [kind] picks which block runs.
 * The blocks that only act return [Unit].
 */
class WebViewTabScreenshot(
    private val shown: Any?,
    private val kind: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> pngBytes(shown as Bitmap)
        1 -> {
            (shown as NavHostController).popBackStack()
            Unit
        }
        2 -> verifiedDaemon(shown as DaemonRelease)
        3 -> {
            refreshFind(shown as ChatFind)
            Unit
        }
        4 -> {
            markReadIfDue(shown as SessionModel)
            Unit
        }
        5 -> latestCrash(shown as Context)
        6 -> (shown as File).readBytes()
        7 -> createClassifier(shown as PlatformSelectionBehaviorsImpl)
        else -> {
            (shown as TooltipStateImpl).dismiss()
            Unit
        }
    }

    private fun pngBytes(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so compress ignores the quality value 100; the stream is in memory, so
        // it needs no closing.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    /** Downloads the release and hands back its bytes only if size and SHA-256 match. */
    private fun verifiedDaemon(release: DaemonRelease): ByteArray {
        // The whole download is held in memory and is returned only after both checks pass.
        val bytes = fetch(release.file)
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        // Each byte becomes two lowercase hex digits, e.g. 0x0A gives "0a"; the expected digest is
        // lowercased with the root locale so mixed case still matches.
        val hex = digest.joinToString("") { "%02x".format(it) }
        // If either the size or the digest differs, error throws IllegalStateException.
        if (bytes.size.toULong() == release.size && hex == release.sha256.lowercase(Locale.ROOT)) {
            return bytes
        }
        error("The downloaded Lumen Daemon didn't match its signed release, so nothing was installed.")
    }

    /** Starts a refresh while the find bar is open, unless one is still running. */
    private fun refreshFind(find: ChatFind) {
        if (find.isOpen) {
            val refreshing = find.refreshing
            // A null job means no refresh has started; only a finished or cancelled job is
            // replaced, so this call never starts a second refresh beside a running one.
            if (refreshing == null || !refreshing.isActive) {
                find.refreshing = find.scope.launch { find.refresh() }
            }
        }
    }

    /** Marks the session read up to its last event, at most once a second. */
    private fun markReadIfDue(model: SessionModel) {
        // The cast throws if the events holder isn't a SessionState at this moment.
        val state = model.events.awaiters as SessionState
        val info = state.info
        val lastSeq = state.lastSeq
        if (info.unread == null) return
        // A last sequence of zero or less, or one not past heldUnreadAt, leaves nothing to mark.
        if (lastSeq <= 0L || lastSeq <= model.heldUnreadAt) return
        // A session not flagged unread is still marked when idle and its readSeq (null counts as
        // 0) lags; e.g. readSeq 5 with lastSeq 7 sends 7.
        if (!info.isUnread) {
            if (info.working) return
            if ((info.readSeq ?: 0L) >= lastSeq) return
        }
        val now = System.currentTimeMillis()
        // With lastMarked 10,000 ms, a call at 10,600 is dropped and one at 11,000 sends;
        // lastMarked is set before launching.
        if (now - model.lastMarked >= 1000L) {
            model.lastMarked = now
            model.scope.launch { model.sendRead(lastSeq) }
        }
    }

    /** Text of the newest crash report, or null if there is none. */
    private fun latestCrash(context: Context): String? {
        // Collecting exit reasons is best effort; a failure here must not hide older reports.
        runCatching { CrashReports.collectExits(context) }
        // Only .txt files count, the most recently modified wins with ties going to the first
        // listed, and a null listing gives null.
        val dir = File(context.filesDir, "crashes")
        dir.mkdirs()
        val latest = dir.listFiles()
            ?.filter { it.name.endsWith(".txt") }
            ?.maxByOrNull { it.lastModified() }
        return latest?.readText()
    }

    private fun createClassifier(impl: PlatformSelectionBehaviorsImpl): TextClassifier {
        val context = impl.context
        val manager = context.getSystemService(TextClassificationManager::class.java)
        // Only the first two selected-text types map to a widget type; any other ordinal throws.
        val widgetType = when (impl.selectedTextType.ordinal) {
            0 -> "edittext"
            1 -> "textview"
            else -> throw NoWhenBranchMatchedException()
        }
        val classifier: TextClassifier = manager.createTextClassificationSession(
            TextClassificationContext.Builder(context.packageName, widgetType).build()
        )
        // The session is stored on impl as well as returned, so both hold the same classifier.
        impl.textClassificationSession = classifier
        return classifier
    }
}
