/*
 * Holds a WrenDrawing, ServerPalette and WrenLook together as one value, equal when all three
 * match.
 */
package ai.brametra.android.ui

data class PeerCardWren(
    val drawing: WrenDrawing,
    val palette: ServerPalette,
    val look: WrenLook,
)
