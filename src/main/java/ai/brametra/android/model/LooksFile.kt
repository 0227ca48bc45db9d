package ai.brametra.android.model

import kotlinx.serialization.json.JsonObject

/** A looks.json that passed its checks: its version and the colours and accessory looks it adds
 *  to the base drawing. */
data class LooksFile(val version: Int, val colors: JsonObject, val accessories: JsonObject) {
    /** Whether a fetched file is used, or ignored with the reason. */
    sealed interface Verdict {
        data class Use(val file: LooksFile) : Verdict
        data class Ignore(val reason: String) : Verdict
    }
}

/** The base drawing with [file]'s colours added to its colours and each group's new looks added
 *  to that accessory group. */
fun JsonObject.merge(file: LooksFile): JsonObject {
    val colors = (this["colors"] as? JsonObject).orEmpty() + file.colors
    val accessories = (this["accessories"] as? JsonObject).orEmpty().toMutableMap()
    for ((group, looks) in file.accessories) {
        accessories[group] = JsonObject((accessories[group] as? JsonObject).orEmpty() + (looks as JsonObject))
    }
    return JsonObject(this + ("colors" to JsonObject(colors)) + ("accessories" to JsonObject(accessories)))
}
