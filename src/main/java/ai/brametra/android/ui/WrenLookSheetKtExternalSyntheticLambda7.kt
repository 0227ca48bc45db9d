/*
 * Wraps a list and, depending on its selector byte, either reads a string by index or places every
 * Placeable in the list at offset (0, 0) inside a placement scope. Selector 1 and any unlisted
 * selector use placeRelative, selector 2 uses place, and selector 3 uses placeRelativeWithLayer.
 */
package ai.brametra.android.ui

import androidx.compose.ui.layout.Placeable

// $r8$classId selects a lookup by index or how every placeable of the list is placed.
class WrenLookSheetKtExternalSyntheticLambda7(list: ArrayList<*>, classId: Byte) : Function1<Any?, Any?> {
    val `$r8$classId`: Byte = classId
    val `f$0`: ArrayList<*> = list

    override fun invoke(value: Any?): Any? {
        val unit = Unit
        val list = `f$0`
        when (`$r8$classId`.toInt()) {
            0 -> {
                // The argument must be an Int within the list bounds. A null entry yields an empty
                // string.
                val text = list[value as Int] as String?
                return text ?: ""
            }
            1 -> {
                val scope = value as Placeable.PlacementScope
                val size = list.size
                for (i in 0 until size) {
                    // placeRelative mirrors the x offset in right-to-left layouts, unlike place in
                    // selector 2. An empty list places nothing.
                    with(scope) { (list[i] as Placeable).placeRelative(0, 0) }
                }
                return unit
            }
            2 -> {
                val scope = value as Placeable.PlacementScope
                val size = list.size
                for (i in 0 until size) {
                    with(scope) { (list[i] as Placeable).place(0, 0) }
                }
                return unit
            }
            3 -> {
                val scope = value as Placeable.PlacementScope
                val size = list.size
                for (i in 0 until size) {
                    with(scope) { (list[i] as Placeable).placeRelativeWithLayer(0, 0) }
                }
                return unit
            }
            else -> {
                val scope = value as Placeable.PlacementScope
                val size = list.size
                for (i in 0 until size) {
                    with(scope) { (list[i] as Placeable).placeRelative(0, 0) }
                }
                return unit
            }
        }
    }
}
