/*
 * Holds a gamma-encoded sRGB colour and converts it to and from OKLCH, so lightness can be changed
 * while hue and chroma stay put. The lch getter and of() are the two directions of the conversion.
 * deepened() repeatedly round-trips through withLightness to darken a colour until its relative
 * luminance meets a limit.
 */
package ai.brametra.android.ui

import androidx.compose.ui.graphics.Color
import kotlin.math.roundToInt

// Channels are 0…1. Conversion follows OKLab.
data class SRGB(@JvmField val red: Double, @JvmField val green: Double, @JvmField val blue: Double) {
    data class LCH(val lightness: Double, val chroma: Double, val hue: Double)

    val lch: LCH
        get() {
            // Linearise each channel, then take cube roots of the three cone-like mixes, which is
            // the nonlinear step of OKLab.
            val (l, m, s) = listOf(red, green, blue).map { linear(it) }
            val long = Math.cbrt(0.4122214708 * l + 0.5363325363 * m + 0.0514459929 * s)
            val middle = Math.cbrt(0.2119034982 * l + 0.6806995451 * m + 0.1073969566 * s)
            val short = Math.cbrt(0.0883024619 * l + 0.2817188376 * m + 0.6299787005 * s)
            val lightness = 0.2104542553 * long + 0.7936177850 * middle - 0.0040720468 * short
            val openA = 1.9779984951 * long - 2.4285922050 * middle + 0.4505937099 * short
            val openB = 0.0259040371 * long + 0.7827717662 * middle - 0.8086757660 * short

            // Hue is atan2 in degrees moved into the range 0 to 360, so an angle of -90 becomes
            // 270.
            return LCH(
                lightness,
                Math.sqrt(openA * openA + openB * openB),
                Math.atan2(openB, openA).let { radians ->
                    (radians * 180 / Math.PI).let { degrees ->
                        if (degrees < 0) degrees + 360 else degrees
                    }
                },
            )
        }

    val color: Color @JvmName("getColor_0d7_KjU") get() = Color(red.toFloat(), green.toFloat(), blue.toFloat())

    /** [color] boxed, as Java callers hold it. */
    @JvmName("boxedColor") fun boxedColor(): Color? = color

    /**
     * Relative luminance from linear channels with the Rec. 709 weights, so white gives 1.0 and
     * black gives 0.0.
     */
    val luminance: Double get() = 0.2126 * linear(red) + 0.7152 * linear(green) + 0.0722 * linear(blue)

    // Lowers the lightness by bisection until the luminance is at most the limit.
    fun deepened(limit: Double): SRGB {
        if (luminance <= limit) return this

        var lightness = lch.lightness
        var floor = 0.0

        // Thirty halvings. lightness keeps the upper end, whose luminance is still above the
        // limit, and floor keeps the lower end: the last candidate at or under the limit, or 0.0
        // if none was found.
        repeat(30) {
            val candidate = (floor + lightness) / 2
            if (withLightness(candidate).luminance > limit) {
                lightness = candidate
            } else {
                floor = candidate
            }
        }

        return withLightness(floor)
    }

    fun withLightness(value: Double): SRGB =
        of(lch.copy(lightness = value.coerceIn(0.0, 1.0)))

    companion object {
        // Scales to 0…255 and rounds, so 0.5 gives 128, and out-of-range channels are clamped.
        fun toRgbByte(channel: Double): Int = (channel * 255).roundToInt().coerceIn(0, 255)

        /** A gamma-encoded sRGB channel made linear. */
        fun linear(channel: Double): Double =
            if (channel <= 0.04045) channel / 12.92 else Math.pow((channel + 0.055) / 1.055, 2.4)

        /** The colour of an OKLCH value, each channel clamped into sRGB. */
        fun of(lch: LCH): SRGB {
            val radians = lch.hue * Math.PI / 180
            val a = lch.chroma * Math.cos(radians)
            val b = lch.chroma * Math.sin(radians)
            val long = Math.pow(lch.lightness + 0.3963377774 * a + 0.2158037573 * b, 3.0)
            val middle = Math.pow(lch.lightness - 0.1055613458 * a - 0.0638541728 * b, 3.0)
            val short = Math.pow(lch.lightness - 0.0894841775 * a - 1.2914855480 * b, 3.0)
            // Clamping before the power keeps pow off negative bases, so out-of-gamut results pin
            // to the sRGB edge.
            fun encoded(linear: Double): Double {
                val c = linear.coerceIn(0.0, 1.0)
                return if (c <= 0.0031308) 12.92 * c else 1.055 * Math.pow(c, 1 / 2.4) - 0.055
            }
            return SRGB(
                encoded(4.0767416621 * long - 3.3077115913 * middle + 0.2309699292 * short),
                encoded(-1.2684380046 * long + 2.6097574011 * middle - 0.3413193965 * short),
                encoded(-0.0041960863 * long - 0.7034186147 * middle + 1.7076147010 * short),
            )
        }
    }
}
