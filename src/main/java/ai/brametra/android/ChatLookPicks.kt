package ai.brametra.android

import ai.brametra.android.model.ChatLooks
import ai.brametra.android.ui.WrenDrawing
import ai.brametra.android.ui.WrenLook
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.random.Random

/** How many looks [pick] deals before it settles for one that is taken. */
private const val PICK_TRIES = 32

/** One look dealt from [drawing]: each group with a derive list wears one of its entries; the others wear nothing. */
private fun dealt(drawing: WrenDrawing, random: Random): WrenLook = WrenLook(
    buildMap {
        for (group in drawing.groups) {
            if (group.derive.isNotEmpty()) put(group.id, group.derive[random.nextInt(group.derive.size)])
        }
    }
)

/** The look a chat shows while none is stored for it, dealt from its id: the same id and drawing give the same look. */
fun derived(id: String, drawing: WrenDrawing): WrenLook = dealt(drawing, Random(id.hashCode()))

/**
 * A look for a chat, dealt at random and dealt again while it is one of [taken], so it differs
 * from the looks beside it; when every try is taken (a drawing with few looks) the last is kept.
 */
fun pick(drawing: WrenDrawing, taken: Set<WrenLook>, random: Random): WrenLook {
    var look = dealt(drawing, random)
    repeat(PICK_TRIES - 1) {
        if (look !in taken) return look
        look = dealt(drawing, random)
    }
    return look
}

/** A chat look as it is synced: the look's parts under "parts", beside the extra fields kept for it. */
fun encodeItem(look: WrenLook, extras: JsonObject?): String =
    JsonObject(extras.orEmpty() + ("parts" to JsonObject(look.parts.mapValues { JsonPrimitive(it.value) }))).toString()

/**
 * Reads what [encodeItem] wrote: null unless it is an object whose "parts" maps names to strings.
 * Every other field is kept as the item's extras (null when there is none).
 */
fun decodeItem(json: String): ChatLooks.Item? {
    val obj = runCatching { Json.parseToJsonElement(json) }.getOrNull() as? JsonObject ?: return null
    val parts = obj["parts"] as? JsonObject ?: return null
    val look = WrenLook(parts.mapValues { (it.value as? JsonPrimitive)?.takeIf { p -> p.isString }?.content ?: return null })
    val extras = JsonObject(obj - "parts")
    return ChatLooks.Item(look, extras.takeIf { it.isNotEmpty() })
}
