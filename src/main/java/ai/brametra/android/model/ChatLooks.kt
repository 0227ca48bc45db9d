package ai.brametra.android.model

import ai.brametra.android.decodeItem
import ai.brametra.android.normalized
import ai.brametra.android.ui.WrenLook
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Maps each tab id to its saved [WrenLook]. Stored locally in SharedPreferences together with the
 * extra fields kept per tab. Saved looks are reported through [onChange].
 */
class ChatLooks internal constructor(app: Context) {
    /**
     * Private to this app; both "looks_v2" and "extras_v2" are written here in one edit.
     */
    private val prefs = app.getSharedPreferences("chat-looks", Context.MODE_PRIVATE)
    /**
     * Each look is stored as its parts (tab id to a string map) and rebuilt with WrenLook(parts)
     * on load.
     */
    private val stored = MapSerializer(String.serializer(), MapSerializer(String.serializer(), String.serializer()))
    private val storedExtras = MapSerializer(String.serializer(), JsonObject.serializer())
    // Keys are normalized when read back from storage.
    val _looks = MutableStateFlow(load().mapKeys { it.key.normalized() })
    /** Mirror of the looks saved on device. */
    val looks: StateFlow<Map<String, WrenLook>> = _looks
    /** Extra fields per tab, saved alongside the looks. */
    var extras: Map<String, JsonObject> =
        prefs.getString("extras_v2", null)
            ?.let { runCatching { Json.decodeFromString(storedExtras, it) }.getOrNull() }
            ?: emptyMap()
    /** Called with the tab id and look after a look is saved. */
    var onChange: (tabId: String, look: WrenLook) -> Unit = { _, _ -> }
    var onRemove: (tabId: String) -> Unit = {}

    /** The saved parts read back into the looks they describe. */
    private fun load(): Map<String, WrenLook> =
        prefs.getString("looks_v2", null)
            ?.let { runCatching { Json.decodeFromString(stored, it) }.getOrNull() }
            ?.mapValues { WrenLook(it.value) }?.let { return it }
            // Falls back to the older "looks" entry, which stored whole items; only their looks are kept.
            ?: prefs.getString("looks", null)?.let { json ->
                runCatching { Json.parseToJsonElement(json).jsonObject["looks"] as? JsonObject }
                    .getOrNull()?.mapNotNull { (id, el) -> decodeItem(el.toString())?.let { id to it.look } }?.toMap()
            } ?: emptyMap()

    /** Saves [look] for [tabId] and reports it through [onChange]. */
    @Synchronized fun put(tabId: String, look: WrenLook) {
        // Keys are normalized here, as in load and removeSynced.
        val next = _looks.value + (tabId.normalized() to look)
        // Save runs before onChange, so listeners already see the new map in looks. onChange is
        // called even when the look is unchanged.
        save(next)
        onChange(tabId, look)
    }

    /** Snap back to the default Wren, dropping the saved look and its extras. */
    @Synchronized fun removeSynced(tabId: String) {
        val key = tabId.normalized()
        // An unknown tab leaves storage, extras and looks untouched.
        if (!_looks.value.containsKey(key)) return
        // Extras must be updated before save, because save writes the current extras field.
        extras = extras - key
        save(_looks.value - key)
    }

    fun save(next: Map<String, WrenLook>) {
        // Both entries go in one edit, so they are written together. apply() writes to disk in the
        // background.
        prefs.edit()
            .putString("looks_v2", Json.encodeToString(stored, next.mapValues { it.value.parts }))
            .putString("extras_v2", Json.encodeToString(storedExtras, extras))
            .apply()
        _looks.value = next
    }

    /** One chat's look with the extra fields kept beside it, as sync reads and writes it. */
    data class Item(val look: WrenLook, val extras: JsonObject?)

    private companion object {
        /** Matches tab ids in UUID form. */
        val UUID_FORM = Regex("^[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}$")
    }
}
