package ai.brametra.android.ui

// Palette and optional wren for a peer card's chat.
data class PeerCardChat(
    val palette: ServerPalette,
    val wren: PeerCardWren?,
)
