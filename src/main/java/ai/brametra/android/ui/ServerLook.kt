/*
 * Chooses a color palette for each server. Sixteen palettes are built through QrCodes: ten presets
 * with explicit shades and six derived from a single color. palette(server) tries the server's
 * stored color, then its system info, then a hash of its id. palette(id) resolves either a palette
 * id or a "#rrggbb" string.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.ui.graphics.Color
import java.util.UUID

object ServerLook {

    /**
     * Order matters here. A null server gets entry 0, and the hash picks only from the first ten
     * entries. Reordering would change existing servers' colors.
     */
    val palettes: List<ServerPalette> = listOf(
        QrCodes.preset("green", "Green", 0x2CACAC, 0x35A767, 0x3B6A32, vibrant = false),
        QrCodes.preset("blue", "Blue", 0x4CC0F2, 0x2F7BDB, 0x24408F, vibrant = false),
        QrCodes.preset("graphite", "Graphite", 0xA9B3BD, 0x66717C, 0x30363D, vibrant = true),
        QrCodes.preset("rose", "Rose", 0xFF93B4, 0xE2487C, 0x8C1F4A, vibrant = false),
        QrCodes.preset("violet", "Violet", 0xAD93FB, 0x6D52DC, 0x392A85, vibrant = true),
        QrCodes.preset("orange", "Orange", 0xFFC65C, 0xF27A33, 0xA13D1C, vibrant = false),
        QrCodes.preset("indigo", "Indigo", 0x8FA8FF, 0x4F63E0, 0x2A2F8C, vibrant = true),
        QrCodes.preset("red", "Red", 0xFF9A85, 0xE5483D, 0x8E1F1C, vibrant = false),
        QrCodes.preset("yellow", "Yellow", 0xFFE07A, 0xF2B425, 0x9C6A0E, vibrant = false),
        QrCodes.preset("lime", "Lime", 0xC6EA6F, 0x79C043, 0x3C7425, vibrant = false),
        QrCodes.from(0x12988F, "teal", "Teal"),
        QrCodes.from(0x1AA0D6, "sky", "Sky"),
        QrCodes.from(0x2B4C8C, "navy", "Navy"),
        QrCodes.from(0xB53AC2, "fuchsia", "Fuchsia"),
        QrCodes.from(0x94643A, "brown", "Brown"),
        QrCodes.from(0x7F8221, "olive", "Olive"),
    )

    /**
     * Three fully opaque fixed colors, kept separate from the palettes.
     */
    val swatches: List<Color> = listOf(Color(0xFF7AA63F), Color(0xFF27A551), Color(0xFF1BA39B))

    /** A server's palette: the supplied look if it carries one, else deduced from its
     *  distro, else picked stably from the first ten palettes by the server's id. */
    fun palette(server: Server?): ServerPalette {
        val svr = server ?: return palettes[0]
        // A stored color that is neither a known id nor valid hex is ignored, and the code falls
        // through to deduction.
        svr.color?.let { palette(it)?.let { p -> return p } }
        val system = svr.system
        var deduced: ServerPalette? = null
        if (system != null) {
            // Raspberry Pi hardware overrides any distro id.
            if (system.kind == "raspberryPi") {
                deduced = palette("rose")
            } else {
                // The distro comes before the ids it is like. For example, "linuxmint" like
                // ["ubuntu","debian"] skips linuxmint and picks orange from ubuntu.
                val ids = listOfNotNull(system.distro) + (system.distroLike ?: emptyList())
                // The first id with a known distro decides.
                for (id in ids) {
                    deduced = when (id) {
                        "rhel", "centos", "rocky", "almalinux", "debian" -> palette("red")
                        "fedora", "arch" -> palette("blue")
                        "ubuntu", "pop" -> palette("orange")
                        "alpine" -> palette("indigo")
                        "opensuse", "opensuse-leap", "opensuse-tumbleweed", "manjaro" -> palette("lime")
                        "raspbian" -> palette("rose")
                        else -> continue
                    }
                    break
                }
            }
        }
        deduced?.let { return it }
        // An id that is not a UUID keeps index 0, so every such server gets the first palette.
        val uuid = runCatching { UUID.fromString(svr.id) }.getOrNull()
        var index = 0
        if (uuid != null) {
            // FNV-1a over the UUID's bytes, most significant first.
            var hash = 0x811C9DC5.toInt()
            for (word in listOf(uuid.mostSignificantBits, uuid.leastSignificantBits))
                for (shift in 56 downTo 0 step 8) {
                    hash = hash xor (((word ushr shift) and 0xFF).toInt())
                    // Int multiplication wraps on overflow, which keeps the hash at 32 bits.
                    hash *= 0x01000193
                }
            // Reading the hash as unsigned keeps the index within 0..9 even when the Int is
            // negative.
            index = ((hash.toUInt() % 10u)).toInt()
        }
        return palettes[index]
    }

    fun palette(id: String): ServerPalette? =
        palettes.find { it.id == id } ?: run {
            val hex = id.lowercase()
            // After lowercasing, only '#' plus six hex digits is accepted, e.g. "#1AA0D6". The
            // length check comes first, so hex[0] is always in range.
            if (hex.length != 7 || hex[0] != '#' || !hex.drop(1).all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) return null
            val n = hex.drop(1).toLong(16)
            // Each channel byte is scaled into 0..1. For example, "#ff8000" gives 1.0, about
            // 0.502, and 0.0, passed with the lowercased string.
            QrCodes.derived(hex, SRGB(((n shr 16) and 0xFF) / 255.0, ((n shr 8) and 0xFF) / 255.0, (n and 0xFF) / 255.0))
        }
}
