package ai.brametra.android.model

import ai.brametra.android.HewyApp

import android.content.Context

import java.net.URLEncoder
import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.json.JSONObject

/**
 * The app-status check — a server-driven update notice, separate from Play's version.
 * Fetches /v1/app-status?platform=android&version=<app>&build=<code>, caches the answer, and
 * re-checks at most every 4h.
 *
 * • Both an untouched check and a failed one answer None.
 * • The announced URL must be https.
 */
class AppStatus(app: HewyApp) {

  /** The announced update state. */
  sealed interface Answer {
    data object None : Answer
    data class Suggested(val message: String, val url: String, val version: String?) : Answer
    /** Server says an update is required. When parsed, the `url` is always https. */
    data class Required(val message: String, val url: String, val version: String?) : Answer
  }

  internal val prefs = app.getSharedPreferences("app-status", Context.MODE_PRIVATE)
  /**
   * Starts from the cached answer, so the last known notice shows before any check runs.
   */
  internal val _answer = MutableStateFlow(parse(prefs.getString("answer", null)))
  /** Current announced state. */
  val answer: StateFlow<Answer> = _answer
  internal val _dismissed = MutableStateFlow(prefs.getString("dismissed", null))
  /** The version the user last dismissed, as stored in prefs. */
  val dismissed: StateFlow<String?> = _dismissed

  private val url get() = ServerAddresses.status + "/v1/app-status" +
      "?platform=android&version=${URLEncoder.encode("1.1.5", "UTF-8")}" +
      "&build=137"

  /** Re-check at most every 4h. A failed fetch answers None and still records "checked_at",
   *  so a dead endpoint is polled at the 4h interval rather than hammered.
   */
  suspend fun check() {
    val now = System.currentTimeMillis()
    // 4h is 14,400,000 ms. A first run (checked_at 0) or a clock set backwards gives a difference
    // outside the range, so the check goes ahead.
    if (now - prefs.getLong("checked_at", 0L) in 0L until 4L * 3600_000L) return
    // This is stored before the fetch, so a cancelled or failing fetch still waits out the
    // interval.
    prefs.edit().putLong("checked_at", now).apply()
    val response = try {
      val (code, body) = httpGet(url)
      // Any non-2xx status is treated like a failure.
      if (code in 200..299) body else null
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      null  // any failure answers None at the 4h cadence
    }
    val fresh = parse(response)
    prefs.edit().apply {
      // A None answer deletes the cache, so a failed fetch also clears a previously cached
      // Suggested or Required.
      if (fresh == Answer.None) remove("answer") else putString("answer", response)
    }.apply()
    _answer.value = fresh
  }

  companion object {
    /** Parse the body into an Answer: absent or garbled → None; update=="suggested" → Suggested,
     *  update=="required" → Required; else None. A null or empty version becomes null; `message`
     *  goes through requireNonNull.
     */
    fun parse(body: String?): Answer {
      val b = body ?: return Answer.None
      // A body that is not a JSON object answers None.
      val root = runCatching { JSONObject(b) }.getOrNull() ?: return Answer.None
      // optString gives "" for a missing key, so requireNonNull below never throws and the message
      // may be empty.
      val message = root.optString("message")
      // Absent or non-https URL → the default URL.
      val url = root.optString("url").takeIf { it.startsWith("https://") } ?: "https://updates.example/android"
      // isNull is true for both a missing key and a JSON null.
      val version = if (root.isNull("version")) null else
        root.optString("version").takeIf { it.isNotEmpty() }
      // Matched case-sensitively, and a missing "update" reads as "" and answers None.
      return when (root.optString("update")) {
        "suggested" -> Answer.Suggested(java.util.Objects.requireNonNull(message), url, version)
        "required" -> Answer.Required(java.util.Objects.requireNonNull(message), url, version)
        else -> Answer.None
      }
    }
  }
}
