package org.talrelix.terminal

/** How the cursor is drawn; chosen by the server through DECSCUSR (`CSI Ps SP q`). */
enum class CursorShape {
    BLOCK,
    UNDERLINE,
    BAR,
}
