package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.daemon.text
import android.content.Context
import android.os.Build
import android.speech.SpeechRecognizer
import com.google.zxing.WriterException
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.putJsonArray

object Seams {
    /** The preference key holding where a tapped file from a reply opens. */
    private const val KEY = "files.openFromReplies"

    /** The stored choice for opening files from replies, or the default when nothing matching is stored. */
    fun get(context: Context): ReplyFileOpening {
        val stored = context.getSharedPreferences("files", Context.MODE_PRIVATE).getString(KEY, null)
        // An unknown or missing stored value falls back to the default.
        return ReplyFileOpening.entries.firstOrNull { it.stored == stored } ?: ReplyFileOpening.DEFAULT
    }

    /** What the mute buttons say while muted, or null once [until] has passed. [Long.MAX_VALUE] mutes with no end. */
    fun label(until: Long, now: Long, zone: ZoneId, readsAs24Hour: Boolean, locale: Locale = Locale.getDefault()): String? =
        if (now < until) when (until) {
            // Long.MAX_VALUE means no end, so no time is formatted.
            Long.MAX_VALUE -> "Muted"
            else -> "Muted until " + DateTimeFormatter.ofPattern(if (readsAs24Hour) "HH:mm" else "h:mm a", locale)
                .format(Instant.ofEpochMilli(until).atZone(zone))
        } else null

    /** The usage glance built from the plans and the costed usage already on hand. */
    fun of(
        usage: UsageReport?,
        plans: List<PlanUsage>,
        matches: Map<String, String>,
        servers: LinkedHashMap<String, String>,
        today: LocalDate = LocalDate.now(ZoneOffset.UTC),
        nowSec: Long = System.currentTimeMillis() / 1000,
    ): UsageGlance {
        // The month on the UTC clock names the cost lines.
        val monthName = today.month.getDisplayName(TextStyle.FULL, Locale.getDefault()) ?: "this month"

        val money = usage?.let {
            // On a plan with no API cost, the plan's value is shown instead. For example, 0.004
            // becomes "< $0.01 value" and 1234.5 becomes "≈ $1,234.50 value".
            if (it.onPlan && it.total == 0.0 && it.planValue > 0.0) {
                val v = it.planValue
                (if (v < 0.01) "< \$0.01" else "≈ \$${"%,.2f".format(Locale.US, v)}") + " value"
            } else {
                // A total of exactly 0 reads "≈ $0.00"; only positive amounts below a cent read "<
                // $0.01".
                if (it.total > 0.0 && it.total < 0.01) "< \$0.01" else "≈ \$${"%,.2f".format(Locale.US, it.total)}"
            }
        }

        /** One bar per plan id: the matched account's week, else its other headline window, else the
         *  average week across every account of that plan. */
        val planNotes = plans.map { it.id }.distinct().mapNotNull { id ->
            val entries = plans.filter { it.id == id }
            val first = entries.firstOrNull() ?: return@mapNotNull null
            // Only the first entry's service counts; a plan id whose first entry has none gets no
            // bar.
            val service = first.service ?: return@mapNotNull null
            val headline = entries.firstOrNull { it.holds(matches[id]) }?.let matched@{ usage ->
                usage.limits.firstOrNull()?.secondary?.let { week ->
                    return@matched PlanChoice.Bar(id, service, "week ${PlanChoice.percent(week.usedPercent)}", week)
                }
                // No weekly window on that account: its other headline, named as what it is.
                usage.headline?.let { (window, name) ->
                    return@matched PlanChoice.Bar(id, service, "${name.lowercase(Locale.ROOT)} ${PlanChoice.percent(window.usedPercent)}", window)
                }
                null
            }
            val bar = headline ?: run {
                val weeks = entries.mapNotNull { it.limits.firstOrNull()?.secondary }
                if (weeks.isEmpty()) return@mapNotNull null
                // A plain mean of the accounts' weekly use, so 40 and 60 give 50. It is shown as a
                // week-long window with no reset time.
                val used = weeks.sumOf { it.usedPercent } / weeks.size
                PlanChoice.Bar(id, service, "week ${PlanChoice.percent(used)}", PlanLimit.Window(used, 7 * 24 * 60, null))
            }
            bar
        }
        val moneyNote = usage?.let {
            val v = it.total
            val amount = if (v > 0 && v < 0.01) "under \$0.01" else "\$${"%,.2f".format(Locale.US, v)}"
            "$amount, from published prices, not a bill"
        }
        // Costs are summed per agent with missing costs skipped, and the largest spender comes
        // first.
        val agentSpend = (usage?.entries ?: emptyList()).groupBy { it.row.agent }
            .map { (agent, rows) -> agentName(agent) to rows.mapNotNull { it.cost }.sum() }
            .sortedByDescending { it.second }
            .map { (agent, value) -> "$agent: ${if (value > 0 && value < 0.01) "under \$0.01" else "\$${"%,.2f".format(Locale.US, value)}"}" }
        val planCoveredSpend = (usage?.planCovers ?: emptyList())
            .map { cover ->
                "Covered by your ${cover.name}: ${if (cover.value < 0.01) "< \$0.01" else "≈ \$${"%,.2f".format(Locale.US, cover.value)}"} at API prices"
            }
        val plansLines = plans.map { plan ->
            val account = plan.email?.let { "${plan.service} · $it" } ?: run {
                val reaching = plan.serverList(servers, max = 1).ifEmpty { null }
                if (reaching != null) "${plan.service} · on $reaching" else plan.service
            }
            plan.limits.firstOrNull()?.secondary?.let { "$account: ${PlanChoice.`menuLine$line`(nowSec, it, "this week")}" }
                ?: plan.headline?.let { (window, name) -> "$account: ${PlanChoice.`menuLine$line`(nowSec, window, "this ${name.lowercase(Locale.ROOT)} window")}" }
                ?: "$account: shown after the next chat on the plan"
        }
        return UsageGlance(money, monthName, planNotes, "Estimated API cost in $monthName", moneyNote, agentSpend, planCoveredSpend, plansLines)
    }

    /** The name an agent reads as in the spend lines; an agent not known here reads as its id. */
    fun agentName(agent: String): String = when (agent) {
        "claude" -> "Claude Code"
        "codex" -> "Codex"
        "opencode" -> "OpenCode"
        else -> agent
    }

    /** A whole number, or a decimal truncated toward zero; anything else reads as 0. */
    fun longOf(key: String, obj: JsonObject): Long =
        (obj[key] as? JsonPrimitive)?.longOrNull
            ?: (obj[key] as? JsonPrimitive)?.content?.toDoubleOrNull()?.toLong() ?: 0L

    /** Only a real JSON string counts: `content` on a boolean is "true". */
    fun stringOf(key: String, obj: JsonObject): String? =
        (obj[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

    /** Parse the daemon's update status frame. Missing or mistyped fields come back null; `auto`
     *  defaults to on and `ok` to false. */
    fun parse(obj: JsonObject): DaemonUpdate {
        fun text(from: JsonObject, key: String) = (from[key] as? JsonPrimitive)?.takeIf { it.isString }?.takeIf { it !is JsonNull }?.content
        return DaemonUpdate(
            auto = obj["auto"]?.jsonPrimitive?.booleanOrNull ?: true,
            version = text(obj, "version"),
            available = text(obj, "available"),
            checkedAt = (obj["checked_at"] as? JsonPrimitive)?.longOrNull,
            last = (obj["last"] as? JsonObject)?.let { l ->
                DaemonUpdate.Last(text(l, "reason"), text(l, "message"), l["ok"]?.jsonPrimitive?.booleanOrNull ?: false)
            },
        )
    }

    /** One usage window, or null without a numeric `used_percent`. */
    fun window(el: JsonElement): PlanLimit.Window? {
        val wo = el as? JsonObject ?: return null
        // A numeric string counts as well as a number, since the content is parsed.
        val used = (wo["used_percent"] as? JsonPrimitive)?.content?.toDoubleOrNull() ?: return null
        return PlanLimit.Window(
            usedPercent = used,
            windowMinutes = (wo["window_minutes"] as? JsonPrimitive)?.longOrNull?.toInt(),
            resetsAt = (wo["resets_at"] as? JsonPrimitive)?.content?.toDoubleOrNull()?.toLong(),
        )
    }

    /** A window's name from its length: 300 minutes is the 5-hour window and 10080 a week; other whole
     *  days or hours are named by their count. No usable length falls back to [fallback]. */
    fun windowName(w: PlanLimit.Window, fallback: String): String {
        val minutes = w.windowMinutes
        return when {
            minutes == 300 -> "5-hour"
            // Checked before the whole-day rule, so 10080 reads "Week" rather than "7-day".
            minutes == 7 * 24 * 60 -> "Week"
            // Days win over hours: 1440 gives "1-day", 2880 "2-day", 120 "2-hour", and 90 falls
            // back.
            minutes != null && minutes > 0 && minutes % (24 * 60) == 0 -> "${minutes / (24 * 60)}-day"
            minutes != null && minutes > 0 && minutes % 60 == 0 -> "${minutes / 60}-hour"
            else -> fallback
        }
    }

    /** Remove the chosen keys, then write the labels of each replaced key onto its replacement token.
     *  Everything after the single listing read up front follows from that listing.
     *  Returns the fingerprints that were deleted. */
    suspend fun apply(
        s: suspend (String, JsonObject) -> JsonObject,
        removeFingerprints: Set<String>,
        replacements: Map<String, KeyRemoval.Move>,
        readSecret: (String) -> String?,
    ): Set<String> {
        class Listing(val name: String, val isDefault: Boolean)

        // Nothing requested, so the listing call is skipped.
        if (removeFingerprints.isEmpty() && replacements.isEmpty()) return emptySet()
        val listing = s("credentials.list", JsonObject(emptyMap()))
        // A listing without a keys array means nothing is known to delete. Entries lacking a
        // fingerprint or name are dropped, and one fingerprint may carry several names.
        val byFingerprint = (listing["keys"] as? JsonArray).orEmpty()
            .mapNotNull { (it as? JsonObject)?.let { k ->
                val fp = k["fingerprint"].text ?: return@let null
                val name = k["name"].text ?: return@let null
                fp to Listing(name, k["default"].text == "on")
            } }
            .groupBy({ it.first }, { it.second })
        // Keys still carrying the label a replacement moves away from are deleted as well.
        val moving = byFingerprint.filter { (fp, listings) ->
            fp !in removeFingerprints && listings.any { it.name == replacements[fp]?.from }
        }.keys
        // Requested fingerprints absent from the listing are neither deleted nor returned.
        val keysToRemove = byFingerprint.keys.intersect(removeFingerprints) + moving
        if (keysToRemove.isNotEmpty()) {
            s("credentials.delete", buildJsonObject {
                putJsonArray("fingerprints") { keysToRemove.forEach { add(JsonPrimitive(it)) } }
            })
        }
        // Labels are gathered into one write for default labels and one for the rest.
        val defaults = mutableMapOf<String, String>()
        val others = mutableMapOf<String, String>()
        for (fp in moving) {
            val move = replacements[fp] ?: continue
            // A key whose secret reads as null is still deleted above, but none of its labels are
            // rewritten.
            val token = readSecret(fp) ?: continue
            val listings = byFingerprint[fp].orEmpty()
            // Cannot throw: a fingerprint is in moving only when one of its listings carries
            // move.from.
            val moved = listings.first { it.name == move.from }
            (if (moved.isDefault) defaults else others)[move.to] = token
            // The key's other labels move to the token with their own default status. move.to is
            // skipped because it was written just above.
            for (l in listings.filter { it.name != move.from && it.name != move.to }) {
                (if (l.isDefault) defaults else others)[l.name] = token
            }
        }
        // One set call per default flag, since a call carries a single flag for all its values.
        for ((values, setAsDefault) in listOf(defaults to true, others to false)) {
            if (values.isEmpty()) continue
            s("credentials.set", buildJsonObject {
                put("values", buildJsonObject { values.forEach { (k, v) -> put(k, JsonPrimitive(v)) } })
                put("default", JsonPrimitive(setAsDefault))
            })
        }
        return keysToRemove
    }

    /** Transcribe a recording on the device: decode it to raw PCM in a file beside it, recognise that
     *  within a timeout that grows with its length, and delete the PCM file whether or not it worked. */
    suspend fun transcribe(
        app: HewyApp,
        audio: File,
        languageTags: List<String>,
    ): String = if (Build.VERSION.SDK_INT >= 33 && SpeechRecognizer.isOnDeviceRecognitionAvailable(app)) {
        val wav = File(audio.parentFile, "${audio.name.substringBeforeLast(".")}.pcm")
        try {
            val pcm = withContext(Dispatchers.IO) { audio.decodeToPcm(wav) }
            // The divisor assumes two bytes per sample, so this counts whole seconds of audio,
            // rounded down, at 3 s each on top of 60 s. For example, 30 s of 44,100 Hz mono is
            // 2,646,000 bytes, which is 30 s, giving 150,000 ms.
            val speech = 60_000L + (wav.length() / (pcm.sampleRate * pcm.channels * 2L)) * 3_000L
            withTimeout(speech) { AudioTranscriber(app).transcribe(wav, pcm, languageTags) }
        } finally {
            // Runs on timeout, cancellation and decode failure too, so no PCM file is left beside
            // the recording.
            wav.delete()
        }
    } else {
        // Raised below API 33 or when the device offers no on-device recognition.
        throw WriterException("Couldn't turn your recording into text: this phone can't transcribe recordings by itself.")
    }
}
