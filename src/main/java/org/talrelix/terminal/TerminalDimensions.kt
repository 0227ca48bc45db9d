package org.talrelix.terminal

/** The size of the terminal grid in character cells. */
data class TerminalDimensions(
    val columns: Int,
    val rows: Int,
)
