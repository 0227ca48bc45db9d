package org.talrelix.terminal

import android.os.Looper
import androidx.compose.ui.graphics.Color

/** A terminal that takes what the server sends and keeps the screen it draws. */
interface TerminalEmulator {
    /** The current grid size. */
    val dimensions: TerminalDimensions

    /** Parses [length] bytes of server output from [offset]. Safe from any thread. */
    fun writeInput(data: ByteArray, offset: Int = 0, length: Int = data.size)
}

object TerminalEmulatorFactory {
    /**
     * A terminal of [initialRows] by [initialCols] whose snapshots are published on [looper].
     * [onKeyboardInput] gets the bytes to send to the server (typed keys and the terminal's
     * replies); [onResize] gets each new grid size.
     */
    fun create(
        looper: Looper,
        initialRows: Int,
        initialCols: Int,
        defaultForeground: Color,
        defaultBackground: Color,
        onKeyboardInput: (ByteArray) -> Unit,
        onResize: (TerminalDimensions) -> Unit,
    ): TerminalEmulator = TerminalEmulatorImpl(
        looper, initialRows, initialCols, defaultForeground, defaultBackground, onKeyboardInput, onResize,
    )
}
