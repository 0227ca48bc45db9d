/*
 * Holds the names of server symbols in two lists, one for devices and places and one for OS and
 * brand logos, plus a map from OS ids to logo suffixes. The map values lack the "logo:" prefix
 * that most catalog entries carry, so a caller prepends it to get a catalog name. The drawing
 * helpers box and dot are receiver extensions for use inside a lambda passed to drawn, which runs
 * that lambda on a builder with a fixed 24 by 24 grid.
 */
package ai.brametra.android.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import androidx.compose.ui.graphics.vector.PathBuilder as SourceSpans

// Server symbol names, the OS-to-logo map and the hand-drawn vector symbols.
object ServerSymbols {

    // Device and place symbols.
    val accessory: List<String> = listOf(
        "server.rack", "desktopcomputer", "laptopcomputer", "macmini", "macstudio",
        "cpu", "externaldrive", "wifi.router", "network",
        "cloud", "shippingbox", "house", "building.2",
        "globe", "lock.shield", "tv", "gamecontroller",
    )

    // OS and brand logo symbols.
    val catalog: List<String> = listOf(
        "apple.logo",
        "logo:linux", "logo:ubuntu", "logo:debian", "logo:redhat", "logo:fedora",
        "logo:centos", "logo:rockylinux", "logo:almalinux", "logo:archlinux",
        "logo:alpinelinux", "logo:opensuse", "logo:nixos", "logo:freebsd",
        "logo:raspberrypi", "logo:synology", "logo:qnap", "logo:truenas",
        "logo:unraid", "logo:proxmox", "logo:openwrt", "logo:pfsense",
        "logo:opnsense", "logo:mikrotik", "logo:ubiquiti",
        "logo:docker", "logo:kubernetes",
        "logo:digitalocean", "logo:hetzner", "logo:vultr", "logo:googlecloud",
    )

    // Maps an OS id to its logo name.
    val distros: Map<String, String> = mapOf(
        "ubuntu" to "ubuntu", "debian" to "debian", "rhel" to "redhat",
        "fedora" to "fedora", "centos" to "centos", "rocky" to "rockylinux",
        "almalinux" to "almalinux", "arch" to "archlinux", "alpine" to "alpinelinux",
        "opensuse" to "opensuse", "opensuse-leap" to "opensuse", "opensuse-tumbleweed" to "opensuse",
        "nixos" to "nixos", "freebsd" to "freebsd", "synology" to "synology",
        "qnap" to "qnap", "truenas" to "truenas", "unraid" to "unraid",
        "openwrt" to "openwrt", "pfsense" to "pfsense", "opnsense" to "opnsense",
        "routeros" to "mikrotik", "ubiquiti" to "ubiquiti", "proxmox" to "proxmox",
    )

    // Drawn symbols, built on first use.
    val MacMini by lazy { VectorPaint.macMini() }
    /**
     * Each lazy value is computed once on first access, with the default synchronized lazy, and
     * the same ImageVector is returned on every later access.
     */
    val MacStudio by lazy { VectorPaint.macStudio() }
    val ExternalDrive by lazy { VectorPaint.externalDrive() }
    val NetworkDrive by lazy { VectorPaint.networkDrive() }

    // Rounded rectangle path.
    fun SourceSpans.box(
        left: Float, top: Float, right: Float, bottom: Float, radius: Float,
    ) {
        // Traces the outline clockwise in y-down coordinates: each straight edge stops short of
        // the corners by radius and an arc turns each corner. With box(2f, 4f, 22f, 20f, 2f) it
        // starts at (4,4), runs to (20,4) and arcs to (22,6), and so on round to (4,4).
        moveTo(left + radius, top)
        lineTo(right - radius, top)
        // Arcs are appended as raw ArcTo nodes to sourceSpans; the rest of the outline uses the
        // builder's moveTo, lineTo and close.
        sourceSpans += PathNode.ArcTo(radius, radius, 0f, isMoreThanHalf = false, isPositiveSweep = true, right, top + radius)
        lineTo(right, bottom - radius)
        sourceSpans += PathNode.ArcTo(radius, radius, 0f, isMoreThanHalf = false, isPositiveSweep = true, right - radius, bottom)
        lineTo(left + radius, bottom)
        sourceSpans += PathNode.ArcTo(radius, radius, 0f, isMoreThanHalf = false, isPositiveSweep = true, left, bottom - radius)
        lineTo(left, top + radius)
        sourceSpans += PathNode.ArcTo(radius, radius, 0f, isMoreThanHalf = false, isPositiveSweep = true, left + radius, top)
        // A radius larger than half the width or height makes the straight edges run backwards, so
        // callers keep it within that.
        close()
    }

    // Small filled black circle centred at (x, y).
    fun ImageVector.Builder.dot(x: Float, y: Float, diameter: Float = 1.9f) {
        // With the default diameter 1.9 the radius is 0.95, so a dot at (12, 12) spans x from
        // 11.05 to 12.95.
        val radius = diameter / 2
        path(fill = SolidColor(Color.Black)) {
            moveTo(x - radius, y)
            // Two half-circle arcs, one to the far side and one back to the start point, close the
            // full circle.
            arcToRelative(radius, radius, 0f, isMoreThanHalf = true, isPositiveSweep = true, diameter, 0f)
            arcToRelative(radius, radius, 0f, isMoreThanHalf = true, isPositiveSweep = true, -diameter, 0f)
            close()
        }
    }

    /**
     * Coordinates used by draw are in viewport units from 0 to 24, matching the 24dp default size
     * one to one.
     */
    fun drawn(name: String, draw: ImageVector.Builder.() -> Unit): ImageVector =
        ImageVector.Builder(
            name = "Hewy.$name",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f,
        ).apply(draw).build()
}
