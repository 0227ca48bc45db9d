package ai.brametra.android.ui

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlin.math.roundToInt

/** Holder of the helpers [WrenDrawing] calls: a layer read from the sheet and colour arithmetic on 0xRRGGBB values. */
object VpnSectionKt {
    /** A layer object of the sheet: "rows" (required), "x" and "y" (0 when absent) and an optional "title". */
    @JvmStatic
    fun layer(obj: JsonObject): WrenDrawing.Layer = WrenDrawing.Layer(
        obj["x"]?.jsonPrimitive?.intOrNull ?: 0,
        obj["y"]?.jsonPrimitive?.intOrNull ?: 0,
        obj["title"]?.jsonPrimitive?.content,
        ArrayList(obj.getValue("rows").jsonArray.map { it.jsonPrimitive.content }),
    )

    /** [from] moved towards [to] by [t] (0 keeps [from], 1 gives [to]), per channel, rounded. */
    @JvmStatic
    fun mix(from: Int, to: Int, t: Double): Int {
        fun channel(shift: Int): Int {
            val a = (from shr shift) and 0xFF
            val b = (to shr shift) and 0xFF
            return (a + (b - a) * t).roundToInt().coerceIn(0, 255) shl shift
        }
        return channel(16) or channel(8) or channel(0)
    }

    /** The relative luminance of a 0xRRGGBB colour: Rec. 709 weights on the linearised sRGB channels. */
    @JvmStatic
    fun luminance(rgb: Int): Double {
        fun linear(shift: Int): Double {
            val c = ((rgb shr shift) and 0xFF) / 255.0
            return if (c <= 0.04045) c / 12.92 else Math.pow((c + 0.055) / 1.055, 2.4)
        }
        return 0.2126 * linear(16) + 0.7152 * linear(8) + 0.0722 * linear(0)
    }
}
