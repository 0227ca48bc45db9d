package ai.brametra.android.model

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import java.io.File
import java.time.Instant

/**
 * Crash report writer. Records Android-detected process exits
 * (ANR / native crash) to the app-private `crashes/` directory.
 * Nothing is sent anywhere.
 *
 * Free-text fields (exception messages, system descriptions) pass
 * through [scrub], which redacts emails, IP addresses, paths, long hex
 * runs, hostnames, and anything shaped like an SSH key or fingerprint.
 */
object CrashReports {

    /** Per-report size cap, in characters. */
    private const val MAX_REPORT_CHARS = 200_000
    /** Frames kept per exception chain element. */
    private const val MAX_FRAMES = 60

    /**
     * Scan `ActivityManager.getHistoricalProcessExitReasons` (API 30+)
     * for native crashes / ANRs since the last scan.
     * No-op below API 30.
     */
    fun collectExits(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val prefs = context.getSharedPreferences("crash-reports", Context.MODE_PRIVATE)
        val lastSeen = prefs.getLong("last_exit", 0)
        var newest = lastSeen
        val am = context.getSystemService(ActivityManager::class.java)!!
        // Only the 10 most recent exits are returned; older ones since the last scan are never
        // seen.
        for (exit in am.getHistoricalProcessExitReasons(null, 0, 10)) {
            if (exit.timestamp <= lastSeen) continue
            // The watermark advances before the reason filter, so skipped exit kinds are not
            // re-examined on the next scan.
            newest = maxOf(newest, exit.timestamp)
            val kind = when (exit.reason) {
                ApplicationExitInfo.REASON_ANR -> "Not responding (ANR)"
                ApplicationExitInfo.REASON_CRASH_NATIVE -> "Native crash"
                else -> continue
            }
            val trace = runCatching {
                // An unreadable trace yields an empty string rather than dropping the report.
                exit.traceInputStream?.use { it.readBytes().decodeToString() }
            }.getOrNull().orEmpty()
            val summary = "$kind at ${Instant.ofEpochMilli(exit.timestamp)}: " +
                scrub(exit.description.orEmpty())
            // Keep only the main thread's stanza of the trace.
            val start = trace.indexOf("\"main\"")
            val mainThread = if (start < 0) {
                // Without a "main" stanza, the first 20,000 characters stand in for it.
                trace.take(20_000)
            } else {
                // Take up to the blank line that ends this thread's frames.
                val end = trace.indexOf("\n\n", start).let { if (it > 0) it else trace.length }
                trace.substring(start, end)
            }
            // Each line is scrubbed separately, so the line structure of the trace survives.
            write(context, summary, mainThread.lines().joinToString("\n") { scrub(it) })
        }
        // The timestamp is saved once, after every report is written. If nothing new was found it
        // is not written at all.
        if (newest != lastSeen) prefs.edit().putLong("last_exit", newest).apply()
    }

    /**
     * Redact free-text fields (exception messages, system descriptions):
     * keys, fingerprints, emails, addresses, paths, long hex runs and
     * hostnames, in that order.
     */
    fun scrub(input: String): String {
        var s = input
        s = KEY_TEXT.replace(s, "<key>")
        s = FINGERPRINT.replace(s, "<fingerprint>")
        s = EMAIL.replace(s, "<email>")
        s = IPV4.replace(s, "<address>")
        s = IPV6.replace(s, "<address>")
        s = PATH.replace(s, "<path>")
        s = LONG_HEX.replace(s, "<hex>")
        // Keeps the last label, so "db.example.org" becomes "<host>.org". This runs last so
        // earlier placeholders, which contain no dot, are left alone.
        s = HOSTNAME.replace(s) { m ->
            if (CODE.any { m.value.startsWith(it) }) m.value
            else "<host>.${m.value.substringAfterLast('.')}"
        }
        return s
    }

    /** Render the cause chain, up to [MAX_FRAMES] frames per element. */
    internal fun stack(throwable: Throwable): String {
        val sb = StringBuilder()
        val seen = LinkedHashSet<Throwable>()
        var cur: Throwable? = throwable
        var first = true
        // A failed add means the cause chain loops back on itself, so the walk stops instead of
        // running forever.
        while (cur != null && seen.add(cur)) {
            sb.append(if (first) "" else "Caused by: ")
                .append(cur.javaClass.name)
                .append(cur.message?.let { ": ${scrub(it)}" }.orEmpty())
                .appendLine()
            for (frame in cur.stackTrace.take(MAX_FRAMES)) {
                sb.append("    at ").appendLine(frame)
            }
            cur = cur.cause
            first = false
        }
        return sb.toString()
    }

    /** Keeps a report of a crash that ends the app. */
    fun save(context: Context, error: Throwable) = write(context, "Uncaught exception", stack(error))

    internal fun write(context: Context, summary: String, stack: String) {
        val text = buildString {
            appendLine("Hewy for Android crash report")
            appendLine("App: Hewy 1.1.5 (137, release)")
            appendLine("Device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
            appendLine("When: ${Instant.now()}")
            appendLine("What: $summary")
            appendLine()
            append(stack)
        }.take(MAX_REPORT_CHARS)

        val dir = File(context.filesDir, "crashes").apply { mkdirs() }
        File(dir, "crash-${System.currentTimeMillis()}.txt").writeText(text)
    }

    @JvmField val CODE = listOf(
        "java.", "javax.", "kotlin.", "kotlinx.",
        "android.", "androidx.",
        "ai.brametra.",
        "uniffi.", "com.google.", "com.sun.jna.",
        "dalvik.", "libcore.", "sun.",
    )

    private val EMAIL = Regex("""[\w.+-]+@[\w-]+(\.[\w-]+)+""")
    private val IPV4 = Regex("""\b\d{1,3}(\.\d{1,3}){3}(:\d+)?\b""")
    private val IPV6 = Regex("""\b([0-9A-Fa-f]{1,4}:){2,7}[0-9A-Fa-f]{0,4}\b""")
    private val FINGERPRINT = Regex("""SHA256:[A-Za-z0-9+/=]+""")
    private val KEY_TEXT = Regex("""(ssh-[a-z0-9-]+|ecdsa-sha2-[a-z0-9-]+)\s+[A-Za-z0-9+/=]{20,}""")
    /** Unix-path runs (/a/b/...): require a depth-2+ shape to avoid
     *  mauling ranges like "KB/s" or "24/7". */
    private val PATH = Regex("""(~|/)[^\s"',;:)\]]*/[^\s"',;:)\]]*|~/[^\s"',;:)\]]*""")
    private val HOSTNAME = Regex("""\b[A-Za-z0-9-]+(\.[A-Za-z0-9-]+)+\b""")
    /** Runs of 24+ hex chars. */
    private val LONG_HEX = Regex("""\b[0-9a-fA-F]{24,}\b""")
}
