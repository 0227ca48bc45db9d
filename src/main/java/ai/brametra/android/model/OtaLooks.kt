package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.ui.WrenDrawing

import android.content.Context

import java.io.File
import java.net.URL

import kotlin.time.Duration.Companion.hours

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/* The look OTA: a signed looks.json, fetched at most once a day, checked against
 * the base drawing and merged on top of it.
 *
 * The body and its signature are kept on disk as two files and loaded again at
 * launch. The version floor is the version KEPT, not the one downloaded: a
 * looks.json is only applied when its version is above the one last applied.
 */
class OtaLooks(
    app: HewyApp,
    /* The full base drawing as JSON; looks.json is merged on top of it. */
    base: String,
    private val get: suspend (String) -> ByteArray? = ::download,
    private val verify: (data: ByteArray, sig: String) -> Boolean = { b, s ->
        Signing.verify(b, s, Signing.LOOKS_PUBLIC_KEY)
    },
    private val schema: () -> Int = { WrenDrawing.SCHEMA },
    private val now: () -> Long = System::currentTimeMillis,
) {
    private val dir = File(app.filesDir, "looks")
    private val prefs = app.getSharedPreferences("looks", Context.MODE_PRIVATE)
    private val base = Json.parseToJsonElement(base).jsonObject

    /* The version floor: the version of the looks.json last applied, null until
     * one has been. */
    private var kept: Int? = null

    private val _drawing = MutableStateFlow(WrenDrawing(base))
    val drawing: StateFlow<WrenDrawing> = _drawing

    /* Keeps two refreshes from writing the same two files at once. */
    private val lock = Mutex()

    init {
        dir.mkdirs()
        val body = File(dir, "looks.json")
        val sig = File(dir, "looks.json.sig")
        // Loaded with write = false because the files are already in place; kept is still null
        // here, so the floor becomes the version of this file.
        if (body.exists() && sig.exists()) use(body.readBytes(), sig.readText(), write = false)
    }

    /* At most once a day unless forced. A failed download is silent and keeps the
     * file on disk.
     *
     * Body first, signature second: a signature without its body is not something we
     * can use.
     *
     * checked_at moves before the download, whether or not anything changes. */
    suspend fun refresh(force: Boolean) {
        // The lock is held across both downloads, so a second unforced caller waits, then finds
        // checked_at fresh and returns.
        lock.withLock {
            val time = now()
            if (!force) {
                val since = time - prefs.getLong("checked_at", 0)
                // A negative gap, from a clock set back, falls outside the range and fetches:
                // checked 23 hours ago skips, 25 hours ago fetches, and 5 minutes in the future
                // fetches.
                if (since in 0 until 24.hours.inWholeMilliseconds) return
            }
            // Since this is stored first, a failed fetch is not retried for a day unless forced.
            prefs.edit().putLong("checked_at", time).apply()
            val body = get(ServerAddresses.updates + "/looks/looks.json") ?: return
            val sig = get(ServerAddresses.updates + "/looks/looks.json.sig") ?: return
            use(body, sig.decodeToString(), write = true)
        }
    }

    /* Judges a looks.json. It is used only if its signature verifies, its schema is
     * not newer than ours, its version is above the floor, every colour is a single
     * letter not already taken by the base, and every accessory group exists in the
     * base without repeating a look the base already has. Anything else is ignored,
     * with the reason. */
    private fun verdict(body: ByteArray, sig: String): LooksFile.Verdict {
        val floor = kept
        val newest = schema()
        // A verifier that throws counts as a bad signature; trim drops a trailing newline from the
        // .sig file.
        if (!runCatching { verify(body, sig.trim()) }.getOrDefault(false)) {
            return LooksFile.Verdict.Ignore("signature")
        }
        val doc = runCatching { Json.parseToJsonElement(body.decodeToString()).jsonObject }.getOrNull()
            ?: return LooksFile.Verdict.Ignore("unreadable")
        val fileSchema = doc["schema"]?.jsonPrimitive?.intOrNull
            ?: return LooksFile.Verdict.Ignore("no schema")
        // An equal or older schema is accepted.
        if (fileSchema > newest) return LooksFile.Verdict.Ignore("schema $fileSchema")
        val version = doc["version"]?.jsonPrimitive?.intOrNull
            ?: return LooksFile.Verdict.Ignore("no version")
        // An equal version is refused, so fetching the kept file again changes nothing and
        // rewrites nothing.
        if (floor != null && version <= floor) return LooksFile.Verdict.Ignore("version $version")

        // A missing or non-object section counts as empty, so a file with only schema and version
        // can pass.
        val colors = doc["colors"] as? JsonObject ?: JsonObject(emptyMap())
        val accessories = doc["accessories"] as? JsonObject ?: JsonObject(emptyMap())

        /* Letters the base already uses for colours and roles, plus ".". */
        val taken = (base["colors"]?.jsonObject ?: emptyMap<String, JsonElement>()).keys +
            (base["roles"]?.jsonObject ?: emptyMap<String, JsonElement>()).keys + "."
        val baseAccessories = base["accessories"]?.jsonObject ?: emptyMap<String, JsonElement>()

        // "ab" is refused for length, and "." is always refused.
        val badColour = colors.keys.firstOrNull { it.length != 1 || it in taken }
        if (badColour != null) return LooksFile.Verdict.Ignore("colour $badColour")

        for ((group, looks) in accessories) {
            // New groups are refused; a file may only add looks to groups the base has.
            val baseGroup = baseAccessories[group] as? JsonObject
                ?: return LooksFile.Verdict.Ignore("group $group")
            val groupLooks = looks as? JsonObject
                ?: return LooksFile.Verdict.Ignore("group $group")
            val clash = groupLooks.keys.firstOrNull { baseGroup.containsKey(it) }
            if (clash != null) return LooksFile.Verdict.Ignore("look $group/$clash")
        }
        return LooksFile.Verdict.Use(LooksFile(version, colors, accessories))
    }

    /* Applies a looks.json that passes verdict() and merges cleanly into the base;
     * anything else leaves the drawing as it was. */
    private fun use(body: ByteArray, sig: String, write: Boolean) {
        when (val v = verdict(body, sig)) {
            is LooksFile.Verdict.Ignore -> return
            is LooksFile.Verdict.Use -> {
                // If the merge or the drawing throws, nothing is written and the floor does not
                // move.
                val wren = runCatching { WrenDrawing(base.merge(v.file).toString()) }.getOrNull() ?: return
                if (write) {
                    /* Written under temporary names first, then renamed into place,
                     * body before signature. */
                    File(dir, "looks.json.new").outputStream().use { it.write(body) }
                    File(dir, "looks.json.sig.new").writeText(sig)
                    File(dir, "looks.json.new").renameTo(File(dir, "looks.json"))
                    File(dir, "looks.json.sig.new").renameTo(File(dir, "looks.json.sig"))
                }
                // The floor moves only after the drawing was built and, when writing, the files
                // were renamed.
                kept = v.file.version
                _drawing.value = wren
            }
        }
    }

    companion object {
        /* Fetches a file on the IO dispatcher; null when it cannot be fetched. */
        suspend fun download(url: String): ByteArray? = withContext(Dispatchers.IO) {
            // Any failure, network or parsing of the URL, becomes null.
            runCatching { URL(url).readBytes() }.getOrNull()
        }
    }
}
