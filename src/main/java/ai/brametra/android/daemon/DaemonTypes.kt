package ai.brametra.android.daemon

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import java.util.logging.Level
import java.util.logging.Logger

/** JSON settings used to decode daemon payloads. */
val DaemonJson = Json {
  // Extra fields from a newer daemon are skipped rather than failing the decode.
  ignoreUnknownKeys = true
  explicitNulls = false
  isLenient = true
}

// ─── Wire-shape helpers (transport mechanics, not presentation) ──────────────

/** The text pieces only, joined by newlines. */
fun plainText(content: List<Content>): String =
  content.filterIsInstance<Content.Text>().joinToString("\n") { it.text }

/** Whether the element is a primitive that reads as the boolean true. */
fun isTrue(v: JsonElement?) = (v as? JsonPrimitive)?.booleanOrNull == true

/** Display text for a raw value: booleans as on/off, other primitives as their content, anything else as JSON. */
fun getText(v: JsonElement?): String? = when {
  v == null || v is JsonNull -> null
  // booleanOrNull reads the content, so a quoted "true" or "false" also shows as on or off.
  v is JsonPrimitive -> v.booleanOrNull?.let { if (it) "on" else "off" } ?: (v as? JsonNull)?.let { null } ?: v.content
  else -> v.toString()
}

/** The display text of a raw value, as [getText] gives it. */
@get:JvmName("textOf")
val JsonElement?.text: String? get() = getText(this)

/**
 * Logs through java.util.logging at WARNING. Any Throwable from logging is discarded, so callers
 * never fail because of it.
 */
fun daemonWarning(message: String, throwable: Throwable) {
    try {
        Logger.getLogger("QuillDaemon").log(Level.WARNING, message, throwable)
    } catch (_: Throwable) {
        // Logging failures are ignored.
    }
}

/** Decode a chat summary; fall back to the readable fields if it is off-contract. */
fun decodeSession(raw: JsonElement): SessionInfo? = try {
  DaemonJson.decodeFromJsonElement(SessionInfo.serializer(), raw)
} catch (e: Exception) {
  daemonWarning("read only part of a chat's summary", e)
  (raw as? JsonObject)?.let { o ->
    fun string(key: String): String? {
      // An array or object under a key counts as absent, as does null.
      val prim = o[key] as? JsonPrimitive ?: return null
      return if (prim is JsonNull) null else prim.content
    }
    // Only a missing id drops the summary; last_seq goes through Double, so "12.0" becomes 12 and
    // anything unparsable becomes 0.
    SessionInfo(
      id = string("id") ?: return@let null,
      agent = string("agent").orEmpty(),
      title = string("title"),
      cwd = string("cwd").orEmpty(),
      status = string("status") ?: "idle",
      createdAt = string("created_at").orEmpty(),
      updatedAt = string("updated_at").orEmpty(),
      lastSeq = string("last_seq")?.toDoubleOrNull()?.toLong() ?: 0,
      archivedAt = string("archived_at"),
    )
  }
}

/** One event from the daemon as the connection's listener hands it on: session id, sequence,
 *  time and the event object. Null when it isn't one. */
fun decodeEvent(raw: String): EventEnvelope? = try {
  decodeEvent(DaemonJson.parseToJsonElement(raw).jsonObject)
} catch (e: Exception) {
  daemonWarning("couldn't read an event", e)
  null
}

fun decodeEvent(o: JsonObject): EventEnvelope? {
  val sessionId = o["session_id"].text ?: return null
  val seq = o["seq"].text?.toLongOrNull() ?: return null
  return EventEnvelope(sessionId, seq, o["at"].text ?: "", o["event"] as? JsonObject ?: return null)
}
