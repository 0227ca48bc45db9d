/*
 * Turns the server's byte stream into a grid of cells and publishes immutable copies of it.
 * writeInput feeds each byte through decode (UTF-8) into consume, a state machine whose ground,
 * escape, CSI and OSC branches call print, control, escape and csiDispatch. Those edit the rows of
 * the main or alternate screen through set, split, blank and the scroll helpers. Every edit calls
 * touch, which drops the row's cached TerminalLine and stamps it with the sequence number of the
 * next snapshot. After a write or a resize, requestProcessPendingUpdatesLocked posts at most one
 * processPendingUpdates to the looper, which copies the grid into a TerminalSnapshot while holding
 * damageLock.
 */
package org.talrelix.terminal

import android.os.Handler
import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * An xterm-style terminal: decodes the server's UTF-8 output, runs its control functions (C0
 * controls, ESC, CSI and OSC sequences) against a grid of cells, and publishes a
 * [TerminalSnapshot] of the grid on the looper after each batch of writes.
 *
 * The parser and the grid are guarded by [damageLock]; [writeInput] may be called from any thread.
 */
class TerminalEmulatorImpl(
    looper: Looper,
    initialRows: Int,
    initialCols: Int,
    defaultForeground: Color,
    defaultBackground: Color,
    private val keyboardInput: (ByteArray) -> Unit,
    private val resized: (TerminalDimensions) -> Unit,
) : TerminalEmulator {
    /**
     * Parser and grid state are read and written only inside synchronized blocks on this object:
     * writeInput, resize and the snapshot build in processPendingUpdates.
     */
    val damageLock = Any()

    /** Set when something besides the rows changed (cursor, title, modes) and wants a snapshot. */
    @Volatile
    var propertyChanged = false

    /**
     * Snapshot builds run on this handler's looper, so _snapshot is only assigned there.
     */
    private val handler = Handler(looper)
    private val defaultFg = defaultForeground.toArgb()
    private val defaultBg = defaultBackground.toArgb()
    private val _snapshot = MutableStateFlow(
        TerminalSnapshot.empty(initialRows, initialCols, defaultForeground, defaultBackground),
    )

    /** The latest published screen. */
    val snapshot: StateFlow<TerminalSnapshot> get() = _snapshot

    /**
     * This is the only grid size readable outside the lock. resize replaces it while holding the
     * lock, and it is volatile, so readers on other threads see the new value.
     */
    @Volatile
    override var dimensions = TerminalDimensions(initialCols, initialRows)
        private set

    /** DECCKM: cursor keys send `ESC O x` instead of `ESC [ x`. */
    @Volatile
    var applicationCursorKeys = false
        private set

    /**
     * The working size of both screens. It can differ from each Row's array length only during
     * resizeRows.
     */
    private var rows = initialRows
    private var cols = initialCols
    /**
     * Each list always holds exactly rows entries, and every Row holds cols cells. The scroll
     * helpers remove and add rows in pairs to keep that count.
     */
    private var main = MutableList(rows) { Row(cols, defaultFg, defaultBg) }
    private var alternateRows = MutableList(rows) { Row(cols, defaultFg, defaultBg) }
    /**
     * Selects which list screen returns. Every edit goes through screen, so nothing changes the
     * hidden screen while it is hidden.
     */
    private var alternate = false
    private val screen get() = if (alternate) alternateRows else main
    /**
     * The oldest line is at the front. Both scrollUp and resizeRows trim it to SCROLLBACK_LINES.
     */
    private val scrollback = ArrayDeque<TerminalLine>()

    private var cursorRow = 0
    private var cursorCol = 0
    /**
     * Set when a glyph lands in the last column with autoWrap on. The cursor stays on that cell,
     * and the next printable character first moves to a new line. Motion, CR and BS clear the
     * flag.
     */
    private var pendingWrap = false
    private var fg = defaultFg
    private var bg = defaultBg
    private var flags = 0
    private var scrollTop = 0
    private var scrollBottom = rows - 1
    private var originMode = false
    private var autoWrap = true
    private var insertMode = false
    private var cursorVisible = true
    private var cursorBlink = true
    private var cursorShape = CursorShape.BLOCK
    private var title = ""
    /**
     * The stops are at 8, 16, 24 and so on. Column 0 never holds a stop.
     */
    private var tabStops = defaultTabStops(cols)
    /**
     * G0 and G1. 'B' is the ASCII set and '0' selects DEC_GRAPHICS in print. Only ESC ( and ESC )
     * change these entries.
     */
    private val charsets = charArrayOf('B', 'B')
    /**
     * Indexes charsets: SO (0x0e) picks G1 and SI (0x0f) picks G0.
     */
    private var shift = 0
    private var saved: SavedCursor? = null
    /**
     * The last printed code point with nonzero width. CSI b (REP) prints it again.
     */
    private var lastPrinted = ' '.code

    /**
     * Incremented once per published snapshot. touch stamps rows with sequence + 1, the number of
     * the snapshot that will first show the edit.
     */
    private var sequence = 0L
    /**
     * True while a processPendingUpdates is queued on the handler. It keeps a burst of writes from
     * queuing more than one snapshot build.
     */
    private var updatePosted = false

    // Parser state
    private var state = GROUND
    /**
     * A value of -1 marks a parameter that was never typed. param() treats it, and 0, as "use the
     * default".
     */
    private val params = IntArray(MAX_PARAMS)
    /**
     * subParam[i] is true when parameter i was introduced by ':' rather than ';'. SGR uses it to
     * group colon forms such as 4:3 or 38:2::r:g:b.
     */
    private val subParam = BooleanArray(MAX_PARAMS)
    private var paramCount = 0
    /**
     * Holds '<', '=', '>' or '?' from the start of a CSI. Any marker other than '?' limits
     * dispatch to CSI > c.
     */
    private var privateMarker = 0.toChar()
    private var intermediate = 0.toChar()
    private val osc = StringBuilder()
    /**
     * Counts the continuation bytes still expected. utf8Point accumulates the payload bits.
     */
    private var utf8Remaining = 0
    private var utf8Point = 0

    override fun writeInput(data: ByteArray, offset: Int, length: Int) {
        synchronized(damageLock) {
            // Bytes are masked to 0..255 before decoding, because Kotlin's Byte is signed.
            for (index in offset until offset + length) decode(data[index].toInt() and 0xff)
            // Every write is marked changed, so each batch of writes produces a snapshot even when
            // no row was touched.
            propertyChanged = true
            requestProcessPendingUpdatesLocked()
        }
    }

    /** Sends [bytes] to the server: typed keys, or the terminal's own replies. */
    fun onKeyboardInput(bytes: ByteArray) {
        keyboardInput(bytes)
    }

    /** Sets the grid to [columns] by [rowCount]; the view calls this when its size changes. */
    fun resize(columns: Int, rowCount: Int) {
        // A grid of 0 cells in either direction is rejected before the lock is taken.
        if (columns < 1 || rowCount < 1) return
        synchronized(damageLock) {
            // This return exits resize itself, so the callback below is skipped when the size is
            // unchanged.
            if (columns == cols && rowCount == rows) return
            // Only the visible screen passes keepCursor. Its top rows are dropped to keep the
            // cursor line visible, and only rows dropped from the main screen go to the
            // scrollback.
            main = resizeRows(main, columns, rowCount, keepCursor = !alternate, toScrollback = true)
            alternateRows = resizeRows(alternateRows, columns, rowCount, keepCursor = alternate, toScrollback = false)
            rows = rowCount
            cols = columns
            tabStops = defaultTabStops(cols)
            scrollTop = 0
            scrollBottom = rows - 1
            cursorRow = cursorRow.coerceIn(0, rows - 1)
            cursorCol = cursorCol.coerceIn(0, cols - 1)
            pendingWrap = false
            // The reset margins, tab stops and clamped cursor keep all indices below the new rows
            // and cols before the next byte is parsed.
            dimensions = TerminalDimensions(cols, rows)
            propertyChanged = true
            requestProcessPendingUpdatesLocked()
        }
        // This runs outside the lock, so the callback can call back into the emulator without
        // holding damageLock.
        resized(TerminalDimensions(columns, rowCount))
    }

    /** Posts one snapshot update to the looper unless one is already waiting. Hold [damageLock]. */
    fun requestProcessPendingUpdatesLocked() {
        // Callers hold damageLock, so the check and the set cannot race with another writer.
        if (updatePosted) return
        updatePosted = true
        handler.post { processPendingUpdates() }
    }

    /**
     * Runs on the looper. If a write arrives after the lock is released, it posts another run.
     * Snapshots are therefore coalesced but never lost.
     */
    private fun processPendingUpdates() {
        val next = synchronized(damageLock) {
            // This is cleared first, inside the lock. A write that lands after this block sees
            // false and posts a fresh update.
            updatePosted = false
            // This returns from processPendingUpdates itself, so _snapshot keeps its current
            // value.
            if (!propertyChanged) return
            propertyChanged = false
            sequence++
            TerminalSnapshot(
                lines = screen.mapIndexed { index, row -> row.line(index) },
                scrollback = scrollback.toList(),
                cursorRow = cursorRow,
                cursorCol = cursorCol,
                cursorVisible = cursorVisible,
                cursorBlink = cursorBlink,
                cursorShape = cursorShape,
                terminalTitle = title,
                rows = rows,
                cols = cols,
                timestamp = System.currentTimeMillis(),
                sequenceNumber = sequence,
                alternateScreen = alternate,
            )
        }
        // This assignment happens outside the lock. StateFlow collectors may run code of their own
        // and should not run while damageLock is held.
        _snapshot.value = next
    }

    // UTF-8 decoding: a bad byte becomes U+FFFD and is then read again as the start of a sequence.
    private fun decode(byte: Int) {
        // The bytes 0xE2 0x82 0xAC build 0x2 and then 0x82, then finally 0x20AC, which is consumed
        // once the counter reaches 0. A result that CellData.isScalar rejects becomes U+FFFD.
        if (utf8Remaining > 0) {
            if (byte and 0xc0 == 0x80) {
                utf8Point = (utf8Point shl 6) or (byte and 0x3f)
                if (--utf8Remaining == 0) consume(if (CellData.isScalar(utf8Point)) utf8Point else 0xFFFD)
                return
            }
            // A sequence cut short by a byte that is not a continuation emits one U+FFFD. Then the
            // when below decodes the interrupting byte on its own.
            utf8Remaining = 0
            consume(0xFFFD)
        }
        when {
            byte < 0x80 -> consume(byte)
            // These are lead bytes for 2, 3 and 4 byte sequences. Anything else above 0x7f, such
            // as a stray continuation byte or 0xf8 to 0xff, falls to else and becomes U+FFFD.
            byte and 0xe0 == 0xc0 -> { utf8Point = byte and 0x1f; utf8Remaining = 1 }
            byte and 0xf0 == 0xe0 -> { utf8Point = byte and 0x0f; utf8Remaining = 2 }
            byte and 0xf8 == 0xf0 -> { utf8Point = byte and 0x07; utf8Remaining = 3 }
            else -> consume(0xFFFD)
        }
    }

    private fun consume(point: Int) {
        when (state) {
            OSC, STRING -> {
                when {
                    // BEL ends an OSC but not a DCS, SOS, PM or APC string. Those end only through
                    // ESC or CAN/SUB.
                    point == 0x07 && state == OSC -> { oscDispatch(); state = GROUND }
                    point == 0x1b -> state = if (state == OSC) OSC_ESC else STRING_ESC
                    // CAN or SUB aborts the string without dispatching it.
                    point == 0x18 || point == 0x1a -> state = GROUND
                    // Only OSC text is kept. The bodies of DCS, SOS, PM and APC strings are
                    // dropped code point by code point.
                    state == OSC -> osc.appendCodePoint(point)
                }
                return
            }
            OSC_ESC, STRING_ESC -> {
                // ESC \ (ST) ends the string; any other ESC sequence ends it too and is then run.
                if (state == OSC_ESC) oscDispatch()
                state = GROUND
                // Here point is the byte after ESC. If it is not '\', it is handled as a new
                // escape, so ESC [ right after an OSC still starts a CSI.
                if (point != '\\'.code) { state = ESCAPE; escape(point) }
                return
            }
        }
        // C0 controls and DEL run here in every state except the string states. A CR or LF in the
        // middle of a CSI executes while the sequence keeps collecting.
        if (point < 0x20 || point == 0x7f) {
            control(point)
            return
        }
        when (state) {
            GROUND -> print(point)
            ESCAPE -> escape(point)
            // ESC ( 0 stores '0' in G0. The finals of ESC #, ESC space and ESC % are read and
            // dropped.
            ESCAPE_INTERMEDIATE -> {
                state = GROUND
                when (intermediate) {
                    '(' -> charsets[0] = point.toChar()
                    ')' -> charsets[1] = point.toChar()
                }
            }
            CSI -> csiChar(point)
        }
    }

    private fun control(point: Int) {
        when (point) {
            // ESC inside an unfinished escape or CSI abandons it and starts a new one.
            0x1b -> { state = ESCAPE; intermediate = 0.toChar() }
            0x18, 0x1a -> state = GROUND
            // With pendingWrap set, BS only clears the flag. The cursor already sits on the last
            // cell, so the next character overwrites that cell.
            0x08 -> { cursorCol = (if (pendingWrap) cursorCol else cursorCol - 1).coerceAtLeast(0); pendingWrap = false }
            0x09 -> tab(1)
            // LF, VT and FF move down a line, or scroll, without returning to column 0.
            0x0a, 0x0b, 0x0c -> { index(); pendingWrap = false }
            0x0d -> { cursorCol = 0; pendingWrap = false }
            0x0e -> shift = 1
            0x0f -> shift = 0
        }
    }

    private fun escape(point: Int) {
        // GROUND is set first, so any final byte not listed here is consumed and ignored.
        state = GROUND
        when (point.toChar()) {
            '[' -> { state = CSI; paramCount = 0; params.fill(-1); subParam.fill(false); privateMarker = 0.toChar(); intermediate = 0.toChar() }
            ']' -> { state = OSC; osc.setLength(0) }
            'P', 'X', '^', '_' -> state = STRING
            '(', ')', '#', ' ', '%' -> { state = ESCAPE_INTERMEDIATE; intermediate = point.toChar() }
            '7' -> saveCursor()
            '8' -> restoreCursor()
            'D' -> index()
            'E' -> { index(); cursorCol = 0; pendingWrap = false }
            'M' -> reverseIndex()
            'H' -> tabStops[cursorCol] = true
            'c' -> reset()
        }
    }

    private fun csiChar(point: Int) {
        val char = point.toChar()
        when {
            char in '0'..'9' -> {
                // The first digit or separator opens parameter 1. After that, paramCount is always
                // the number of parameters seen so far.
                if (paramCount == 0) paramCount = 1
                val index = paramCount - 1
                // Digits beyond MAX_PARAMS are dropped and values saturate at 65535. With
                // ESC[12;5H, params[0] is 12 and params[1] is 5.
                if (index < MAX_PARAMS) params[index] = (params[index].coerceAtLeast(0) * 10 + (char - '0')).coerceAtMost(65535)
            }
            char == ';' || char == ':' -> {
                if (paramCount == 0) paramCount = 1
                // The flag is stored on the parameter about to begin, so in 4:3 the 3 is marked as
                // a sub-parameter of 4.
                if (paramCount < MAX_PARAMS) subParam[paramCount] = char == ':'
                paramCount++
            }
            // Only a single marker is stored; a later marker overwrites an earlier one.
            char in '<'..'?' -> privateMarker = char
            point in 0x20..0x2f -> intermediate = char
            // Any byte in 0x40..0x7e ends the sequence. Bytes outside the listed ranges are
            // ignored without aborting it.
            point in 0x40..0x7e -> { state = GROUND; csiDispatch(char) }
        }
    }

    /**
     * Missing, zero and out-of-range parameters all yield default. In ESC[;5H, param(0, 1) is 1
     * and param(1, 1) is 5.
     */
    private fun param(index: Int, default: Int): Int =
        if (index < paramCount.coerceAtMost(MAX_PARAMS) && params[index] > 0) params[index] else default

    private fun csiDispatch(final: Char) {
        // Every parameter in ESC[?1049;25h is applied in order, including -1 for missing ones,
        // which match no mode.
        if (privateMarker == '?') {
            when (final) {
                'h', 'l' -> for (index in 0 until paramCount.coerceIn(1, MAX_PARAMS)) privateMode(params[index], final == 'h')
            }
            return
        }
        if (privateMarker != 0.toChar()) {
            // Secondary device attributes (CSI > c): a VT220 at version 0.
            if (privateMarker == '>' && final == 'c') reply("\u001b[>1;0;0c")
            return
        }
        // DECSCUSR. The value 0 is read as the default 1, so an omitted or zero style gives a
        // blinking block.
        if (intermediate == ' ' && final == 'q') {
            val style = param(0, 1)
            // Styles 3 and 4 are underline and 5 and 6 are bar. Odd styles blink and even styles
            // are steady: 2 is a steady block and 6 is a steady bar.
            cursorShape = when (style) { 3, 4 -> CursorShape.UNDERLINE; 5, 6 -> CursorShape.BAR; else -> CursorShape.BLOCK }
            cursorBlink = style % 2 == 1 || style == 0
            return
        }
        // Other intermediates, such as ESC[!p, are ignored as a whole.
        if (intermediate != 0.toChar()) return
        // Most commands treat a missing count or a 0 count as 1.
        val n = param(0, 1)
        when (final) {
            '@' -> insertCells(n)
            'A' -> moveTo(cursorRow - n, cursorCol, stopAtMargins = true)
            'B', 'e' -> moveTo(cursorRow + n, cursorCol, stopAtMargins = true)
            'C', 'a' -> moveTo(cursorRow, cursorCol + n)
            'D' -> moveTo(cursorRow, cursorCol - n)
            'E' -> moveTo(cursorRow + n, 0, stopAtMargins = true)
            'F' -> moveTo(cursorRow - n, 0, stopAtMargins = true)
            'G', '`' -> moveTo(cursorRow, n - 1)
            'H', 'f' -> moveTo((if (originMode) scrollTop else 0) + param(0, 1) - 1, param(1, 1) - 1)
            'I' -> tab(n)
            'J' -> eraseDisplay(param(0, 0))
            'K' -> eraseLine(param(0, 0))
            'L' -> if (cursorRow in scrollTop..scrollBottom) { scrollDown(n, cursorRow); cursorCol = 0 }
            'M' -> if (cursorRow in scrollTop..scrollBottom) { scrollUp(n, cursorRow); cursorCol = 0 }
            'P' -> deleteCells(n)
            'S' -> scrollUp(n, scrollTop)
            'T' -> scrollDown(n, scrollTop)
            'X' -> blank(screen[cursorRow], cursorCol, (cursorCol + n).coerceAtMost(cols))
            'Z' -> repeat(n) { cursorCol = (cursorCol - 1 downTo 0).firstOrNull { tabStops[it] } ?: 0 }
            'b' -> repeat(n.coerceAtMost(65535)) { print(lastPrinted) }
            'c' -> reply("\u001b[?62;22c")
            'd' -> moveTo((if (originMode) scrollTop else 0) + n - 1, cursorCol)
            'g' -> when (param(0, 0)) { 0 -> tabStops[cursorCol] = false; 3 -> tabStops.fill(false) }
            'h', 'l' -> for (index in 0 until paramCount.coerceIn(1, MAX_PARAMS)) if (params[index] == 4) insertMode = final == 'h'
            'm' -> selectGraphicRendition()
            'n' -> when (param(0, 0)) {
                5 -> reply("\u001b[0n")
                // The reported row is counted from the top margin under origin mode, matching how
                // CUP reads its row.
                6 -> reply("\u001b[${cursorRow + 1 - (if (originMode) scrollTop else 0)};${cursorCol + 1}R")
            }
            'r' -> {
                // With 24 rows, ESC[5;10r gives top 4 and bottom 9. A bare ESC[r restores 0 and
                // 23.
                val top = param(0, 1) - 1
                val bottom = param(1, rows) - 1
                // Ranges of a single row or inverted ranges leave the margins unchanged.
                if (top < bottom && bottom < rows) {
                    scrollTop = top
                    scrollBottom = bottom
                    // After the margins change, the cursor homes, to the top margin under origin
                    // mode.
                    moveTo(if (originMode) scrollTop else 0, 0)
                }
            }
            's' -> saveCursor()
            'u' -> restoreCursor()
        }
    }

    private fun privateMode(mode: Int, on: Boolean) {
        when (mode) {
            1 -> applicationCursorKeys = on
            // Switching origin mode homes the cursor, so CUP coordinates start at the new origin.
            6 -> { originMode = on; moveTo(if (on) scrollTop else 0, 0) }
            7 -> autoWrap = on
            12 -> cursorBlink = on
            25 -> cursorVisible = on
            47, 1047 -> switchScreen(on)
            1048 -> if (on) saveCursor() else restoreCursor()
            // 1049 saves the cursor before entering the alternate screen and restores it after
            // leaving, so the main screen's cursor comes back as it was.
            1049 -> {
                if (on) saveCursor()
                switchScreen(on)
                if (!on) restoreCursor()
            }
        }
    }

    private fun switchScreen(toAlternate: Boolean) {
        // A repeated switch to the screen already showing is a no-op and does not clear the
        // alternate screen again.
        if (toAlternate == alternate) return
        // Entering clears the alternate screen to the current background.
        if (toAlternate) alternateRows.forEachIndexed { index, row -> blank(row, 0, cols); touch(row) }
        alternate = toAlternate
        // Every row of the screen now showing is touched so the next snapshot carries all of them.
        screen.forEach { touch(it) }
    }

    private fun selectGraphicRendition() {
        var index = 0
        // A bare ESC[m has paramCount 0 but is read as one missing parameter, which coerces to 0
        // and resets.
        val count = paramCount.coerceIn(1, MAX_PARAMS)
        while (index < count) {
            // A missing parameter counts as 0, so ESC[;1m resets first and then sets bold.
            val code = params[index].coerceAtLeast(0)
            when (code) {
                0 -> { fg = defaultFg; bg = defaultBg; flags = 0 }
                1 -> flags = flags or BOLD
                3 -> flags = flags or ITALIC
                4 -> {
                    // 4:0 to 4:3 pick no, single, double or curly underline; 4:4 and 4:5 show single.
                    val style = if (index + 1 < count && subParam[index + 1]) params[++index].coerceAtLeast(0) else 1
                    // For ESC[4:3m, subParam[1] is true, so index steps to 1, style is 3 and the
                    // flags get 3 shl 1 = 6.
                    underline(if (style in 0..3) style else 1)
                }
                5, 6 -> flags = flags or BLINK
                7 -> flags = flags or REVERSE
                9 -> flags = flags or STRIKE
                21 -> underline(2)
                22 -> flags = flags and BOLD.inv()
                23 -> flags = flags and ITALIC.inv()
                24 -> underline(0)
                25 -> flags = flags and BLINK.inv()
                27 -> flags = flags and REVERSE.inv()
                29 -> flags = flags and STRIKE.inv()
                in 30..37 -> fg = PALETTE[code - 30]
                39 -> fg = defaultFg
                in 40..47 -> bg = PALETTE[code - 40]
                49 -> bg = defaultBg
                in 90..97 -> fg = PALETTE[code - 90 + 8]
                in 100..107 -> bg = PALETTE[code - 100 + 8]
                // The color's parameters are consumed even for 58, which assigns nothing, so the
                // codes after it still parse in place.
                38, 48, 58 -> {
                    val (color, used) = extendedColor(index + 1, count)
                    index += used
                    // For 38;5;196, used is 2, so index moves from 0 to 2 and the final index++
                    // resumes at parameter 3.
                    if (color != null) when (code) { 38 -> fg = color; 48 -> bg = color }
                }
            }
            // Extra colon sub-parameters after a code are skipped, so they are never read as codes
            // of their own.
            while (index + 1 < count && subParam[index + 1]) index++
            index++
        }
    }

    private fun underline(style: Int) {
        // Bits 1 and 2 hold the underline style from 0 to 3, read back in Row.line with
        // UNDERLINE_MASK shr 1.
        flags = (flags and UNDERLINE_MASK.inv()) or (style shl 1)
    }

    /** Reads `5;n` or `2;r;g;b` (or their colon forms) from [start]; returns the color and the params used. */
    private fun extendedColor(start: Int, count: Int): Pair<Int?, Int> {
        // Returns (color or null, parameters used). The caller adds the count to its index
        // whatever color results.
        if (start >= count) return null to 0
        val colon = subParam[start]
        return when (params[start]) {
            // A lone 5 with no index after it consumes only the 5.
            5 -> if (start + 1 < count) indexedColor(params[start + 1]) to 2 else null to 1
            2 -> {
                // The colon form may carry a color-space id before r, g and b: 38:2::r:g:b.
                val first = if (colon && start + 4 < count && subParam[start + 4]) start + 2 else start + 1
                // 38:2::10:20:30 has params [38, 2, -1, 10, 20, 30]. subParam[5] is true, so first
                // is 3 and used is 5. Without the empty id, first is 2 and used is 4. Missing
                // values coerce to 0.
                if (first + 2 < count) {
                    val (r, g, b) = Triple(params[first], params[first + 1], params[first + 2]).toList().map { it.coerceIn(0, 255) }
                    (0xff shl 24 or (r shl 16) or (g shl 8) or b) to (first + 3 - start)
                } else {
                    // An incomplete truecolor spec consumes the rest of the parameters.
                    null to (count - start)
                }
            }
            else -> null to 1
        }
    }

    /**
     * Returns null outside 0 to 255, and callers then leave the color unchanged.
     */
    private fun indexedColor(index: Int): Int? = when (index) {
        in 0..15 -> PALETTE[index]
        in 16..231 -> {
            val value = index - 16
            // The levels are 0, 95, 135, 175, 215 and 255. Index 196 gives value 180, so red is
            // level 5 = 255 and green and blue are level 0.
            val level = { step: Int -> if (step == 0) 0 else 55 + step * 40 }
            // Red, green and blue digits are value / 36, value / 6 % 6 and value % 6. Index 231
            // gives 255, 255, 255.
            0xff shl 24 or (level(value / 36) shl 16) or (level(value / 6 % 6) shl 8) or level(value % 6)
        }
        in 232..255 -> (8 + (index - 232) * 10).let { 0xff shl 24 or (it shl 16) or (it shl 8) or it }
        else -> null
    }

    /**
     * The text runs up to the terminator. "0;vim" sets the title to "vim", and "133;A" marks the
     * cursor's row as a prompt.
     */
    private fun oscDispatch() {
        val text = osc.toString()
        val split = text.indexOf(';')
        // A text with no number before the first ';' is ignored.
        val code = (if (split < 0) text else text.substring(0, split)).toIntOrNull() ?: return
        val argument = if (split < 0) "" else text.substring(split + 1)
        when (code) {
            0, 2 -> title = argument
            // Shell integration: A starts a prompt, C starts a command's output.
            133 -> when (argument.firstOrNull()) {
                'A' -> screen[cursorRow].also { it.prompt = true; touch(it) }
                'C' -> screen[cursorRow].also { it.output = true; touch(it) }
            }
        }
    }

    private fun print(source: Int) {
        var point = source
        // This runs only while the active charset is '0'. The 0x5f to 0x7e range maps onto
        // DEC_GRAPHICS by offset, so 0x71 takes entry 18.
        if (charsets[shift] == '0' && point in 0x5f..0x7e) point = DEC_GRAPHICS[point - 0x5f].code
        // The width comes from cellWidth and decides between the combining path, a single cell and
        // a wide pair.
        val width = cellWidth(point)
        if (width == 0) {
            // A combining mark joins the cell before the cursor.
            var column = if (pendingWrap) cursorCol else cursorCol - 1
            val row = screen[cursorRow]
            // Starting on the second half of a wide cell, the mark steps back to the first half,
            // which holds the text.
            if (column > 0 && row.width[column].toInt() == 0) column--
            if (column >= 0) {
                // The mark is appended to the cell's string. A mark at column 0 with no cell
                // before it is dropped.
                row.text[column] = row.text[column] + String(Character.toChars(point))
                touch(row)
            }
            return
        }
        // Combining marks return above, so REP never repeats a mark on its own.
        lastPrinted = point
        // This wraps before printing when a wrap is pending, or when a wide glyph would start in
        // the last column. With 80 columns and the cursor at 79, a wide glyph goes to column 0 of
        // the next line.
        if (pendingWrap && autoWrap || width == 2 && cursorCol == cols - 1 && autoWrap && cols > 1) {
            screen[cursorRow].also { it.wrapped = true; touch(it) }
            index()
            cursorCol = 0
        }
        pendingWrap = false
        // If autoWrap is off, a wide glyph at the edge is pulled back to cols - 2 and overwrites
        // that cell.
        if (width == 2 && cursorCol >= cols - 1) cursorCol = (cols - 2).coerceAtLeast(0)
        val row = screen[cursorRow]
        // Insert mode shifts the row right by the glyph's width before it is written.
        if (insertMode) insertCells(width)
        // A wide glyph on a single-column grid does not fit and is stored with width 1.
        val fits = width == 2 && cursorCol + 1 < cols
        // Splitting both target cells first blanks any wide pair being half-overwritten, so no
        // orphaned half remains.
        split(row, cursorCol)
        if (fits) split(row, cursorCol + 1)
        set(row, cursorCol, String(Character.toChars(point)), if (fits) 2 else 1)
        if (fits) set(row, cursorCol + 1, "", 0)
        touch(row)
        // A glyph that ends on the last column leaves the cursor there and arms pendingWrap
        // instead of moving past the edge.
        val next = cursorCol + (if (fits) 2 else 1)
        if (next >= cols) {
            cursorCol = cols - 1
            pendingWrap = autoWrap
        } else {
            cursorCol = next
        }
    }

    private fun set(row: Row, column: Int, text: String, width: Int) {
        row.text[column] = text
        row.width[column] = width.toByte()
        row.fg[column] = fg
        row.bg[column] = bg
        row.flags[column] = flags
    }

    /** Blanks both halves of a wide cell that [column] cuts through; other cells stay. */
    private fun split(row: Row, column: Int) {
        // With width 0 the column is the right half of a pair whose left half is at column - 1.
        // With width 2 it is the left half.
        val width = row.width[column].toInt()
        if (width == 0 && column > 0) {
            clearCell(row, column - 1)
            clearCell(row, column)
        }
        // A width-2 cell in the last column, possible after Row.resize, is left as it is.
        if (width == 2 && column + 1 < cols) {
            clearCell(row, column)
            clearCell(row, column + 1)
        }
    }

    private fun clearCell(row: Row, column: Int) {
        row.text[column] = ""
        row.width[column] = 1
        row.fg[column] = fg
        row.bg[column] = bg
        row.flags[column] = 0
    }

    /** Erases columns [start] until [end] of [row] to the current background. */
    private fun blank(row: Row, start: Int, end: Int) {
        // Empty or inverted ranges touch nothing.
        if (start >= end) return
        split(row, start)
        // The last erased column is split only when cells follow it. A wide pair straddling end is
        // cleared whole.
        if (end < cols) split(row, end - 1)
        for (column in start until end) clearCell(row, column)
        // Clearing the whole row also drops its soft-wrap mark.
        if (start == 0 && end >= cols) row.wrapped = false
        touch(row)
    }

    private fun touch(row: Row) {
        row.cached = null
        // lastModified is set to the sequence of the next snapshot, the first that will show this
        // edit.
        row.lastModified = sequence + 1
    }

    /**
     * New rows take the current colors, so scrolled-in lines are filled with the active
     * background.
     */
    private fun newRow() = Row(cols, fg, bg).also { touch(it) }

    private fun moveTo(row: Int, column: Int, stopAtMargins: Boolean = false) {
        val (top, bottom) = when {
            originMode -> scrollTop to scrollBottom
            // Relative moves stop at the margins when the cursor starts inside them.
            stopAtMargins && cursorRow in scrollTop..scrollBottom -> scrollTop to scrollBottom
            else -> 0 to rows - 1
        }
        // Absolute moves clamp to the whole screen, or to the margins under origin mode.
        cursorRow = row.coerceIn(top, bottom)
        cursorCol = column.coerceIn(0, cols - 1)
        pendingWrap = false
    }

    private fun tab(count: Int) {
        repeat(count) {
            // With no stop to the right, the cursor stops at the last column.
            cursorCol = (cursorCol + 1 until cols).firstOrNull { tabStops[it] } ?: (cols - 1)
        }
        pendingWrap = false
    }

    private fun index() {
        // A linefeed at the bottom margin scrolls the region. Below the region the cursor moves
        // down until the last row and then stays.
        if (cursorRow == scrollBottom) scrollUp(1, scrollTop, save = true) else if (cursorRow < rows - 1) cursorRow++
    }

    private fun reverseIndex() {
        // A reverse index at the top margin scrolls the region down. Above the region the cursor
        // moves up until row 0.
        if (cursorRow == scrollTop) scrollDown(1, scrollTop) else if (cursorRow > 0) cursorRow--
        pendingWrap = false
    }

    /**
     * Moves rows [top]..scrollBottom up by [count]. With [save], rows leaving the top of the main
     * screen go to the scrollback.
     */
    private fun scrollUp(count: Int, top: Int, save: Boolean = false) {
        val lines = screen
        // The count is capped at the region height, so ESC[999S clears the region and runs no more
        // rows.
        repeat(count.coerceAtMost(scrollBottom - top + 1)) {
            val removed = lines.removeAt(top)
            // Only linefeeds scrolling a region that starts at row 0 of the main screen feed the
            // scrollback. CSI S and DL drop their lines.
            if (save && !alternate && top == 0) {
                scrollback.addLast(removed.line(0))
                if (scrollback.size > SCROLLBACK_LINES) scrollback.removeFirst()
            }
            // Removing at top and inserting at scrollBottom keeps the list at rows entries and
            // leaves rows outside the region where they were.
            lines.add(scrollBottom, newRow())
        }
        // Rows that moved report a new index, so their cached line is cleared. lastModified is
        // left as it was.
        for (index in top..scrollBottom) lines[index].cached = null
    }

    private fun scrollDown(count: Int, top: Int) {
        val lines = screen
        repeat(count.coerceAtMost(scrollBottom - top + 1)) {
            // This mirrors scrollUp: lines fall off the bottom margin, blank rows enter at top,
            // and nothing is saved.
            lines.removeAt(scrollBottom)
            lines.add(top, newRow())
        }
        for (index in top..scrollBottom) lines[index].cached = null
    }

    private fun eraseDisplay(mode: Int) {
        val lines = screen
        when (mode) {
            0 -> {
                blank(lines[cursorRow], cursorCol, cols)
                // Mode 0 erases from the cursor to the end of the screen, cursor cell included.
                for (index in cursorRow + 1 until rows) blank(lines[index], 0, cols)
            }
            1 -> {
                for (index in 0 until cursorRow) blank(lines[index], 0, cols)
                // Mode 1 erases from the top through the cursor cell, cursor included.
                blank(lines[cursorRow], 0, cursorCol + 1)
            }
            // Mode 2 also clears the shell-integration marks, since those rows no longer hold a
            // prompt or output.
            2 -> lines.forEach { blank(it, 0, cols); it.prompt = false; it.output = false }
            // Mode 3 empties the scrollback and leaves the screen as it is.
            3 -> scrollback.clear()
        }
    }

    private fun eraseLine(mode: Int) {
        val row = screen[cursorRow]
        when (mode) {
            0 -> blank(row, cursorCol, cols)
            1 -> blank(row, 0, cursorCol + 1)
            2 -> blank(row, 0, cols)
        }
    }

    private fun insertCells(count: Int) {
        val row = screen[cursorRow]
        // The count is capped at the cells from the cursor to the edge, so a large ICH only blanks
        // the rest of the row.
        val n = count.coerceAtMost(cols - cursorCol)
        split(row, cursorCol)
        // The copy runs right to left so each source is read before it is overwritten. Cells
        // pushed past the edge are lost.
        for (column in cols - 1 downTo cursorCol + n) row.copy(column - n, column)
        blank(row, cursorCol, cursorCol + n)
        // A wide glyph shifted into the last column has lost its right half and is blanked.
        if (row.width[cols - 1].toInt() == 2) clearCell(row, cols - 1)
        pendingWrap = false
    }

    private fun deleteCells(count: Int) {
        val row = screen[cursorRow]
        // With 80 columns, the cursor at 70 and ESC[20P, n becomes 10 and columns 70 to 79 blank.
        val n = count.coerceAtMost(cols - cursorCol)
        split(row, cursorCol)
        // Both ends of the deleted range are split, so no wide pair is left cut in half by the
        // shift.
        if (cursorCol + n < cols) split(row, cursorCol + n)
        // The copy runs left to right, pulling cells from n columns over. The freed right end is
        // blanked next.
        for (column in cursorCol until cols - n) row.copy(column + n, column)
        blank(row, cols - n, cols)
        pendingWrap = false
    }

    private fun saveCursor() {
        // Saves the position, attributes, origin mode, charsets, shift and pending wrap, as ESC 7,
        // CSI s and modes 1048 and 1049 all need.
        saved = SavedCursor(cursorRow, cursorCol, fg, bg, flags, originMode, charsets[0], charsets[1], shift, pendingWrap)
    }

    private fun restoreCursor() {
        // Restoring with nothing saved homes the cursor with default attributes and charsets.
        val cursor = saved ?: SavedCursor(0, 0, defaultFg, defaultBg, 0, false, 'B', 'B', 0, false)
        cursorRow = cursor.row.coerceIn(0, rows - 1)
        cursorCol = cursor.col.coerceIn(0, cols - 1)
        fg = cursor.fg
        bg = cursor.bg
        flags = cursor.flags
        originMode = cursor.originMode
        charsets[0] = cursor.g0
        charsets[1] = cursor.g1
        shift = cursor.shift
        pendingWrap = cursor.pendingWrap
    }

    /**
     * RIS returns to the main screen and clears it. The scrollback is left as it is.
     */
    private fun reset() {
        fg = defaultFg
        bg = defaultBg
        flags = 0
        alternate = false
        main.forEach { blank(it, 0, cols) }
        cursorRow = 0
        cursorCol = 0
        pendingWrap = false
        scrollTop = 0
        scrollBottom = rows - 1
        originMode = false
        autoWrap = true
        insertMode = false
        applicationCursorKeys = false
        cursorVisible = true
        cursorBlink = true
        cursorShape = CursorShape.BLOCK
        title = ""
        tabStops = defaultTabStops(cols)
        charsets.fill('B')
        shift = 0
        saved = null
    }

    private fun reply(text: String) {
        // Replies go out through the same callback as typed keys.
        keyboardInput(text.toByteArray())
    }

    private fun resizeRows(
        lines: MutableList<Row>,
        columns: Int,
        rowCount: Int,
        keepCursor: Boolean,
        toScrollback: Boolean,
    ): MutableList<Row> {
        // Operates on a copy and returns it. resize assigns the result back to main or
        // alternateRows.
        val result = lines.toMutableList()
        result.forEach { it.resize(columns, defaultFg, defaultBg) }
        // Rows above the cursor leave first, so the cursor's line stays on screen.
        var fromTop = if (keepCursor) (cursorRow - rowCount + 1).coerceAtLeast(0) else 0
        // With 24 rows, the cursor on row 23 and a new height of 20, fromTop is 4. Four top rows
        // leave and the cursor moves to row 19.
        while (result.size > rowCount && fromTop > 0) {
            val removed = result.removeAt(0)
            if (toScrollback) {
                scrollback.addLast(removed.line(0))
                if (scrollback.size > SCROLLBACK_LINES) scrollback.removeFirst()
            }
            fromTop--
            if (keepCursor) cursorRow--
        }
        // The rest of any shrink comes off the bottom, below the cursor.
        while (result.size > rowCount) result.removeAt(result.size - 1)
        // A growing screen gains blank rows at the bottom in the default colors.
        while (result.size < rowCount) result.add(Row(columns, defaultFg, defaultBg).also { touch(it) })
        // Every row's index may have changed, so all cached lines are dropped.
        result.forEach { it.cached = null }
        return result
    }

    private class SavedCursor(
        val row: Int,
        val col: Int,
        val fg: Int,
        val bg: Int,
        val flags: Int,
        val originMode: Boolean,
        val g0: Char,
        val g1: Char,
        val shift: Int,
        val pendingWrap: Boolean,
    )

    /** One mutable row of the grid. A cell's text is "" when blank; width 0 marks the second half of a wide cell. */
    private class Row(cols: Int, fg: Int, bg: Int) {
        /**
         * Parallel arrays indexed by column. Each cell's text, width, colors and flags live at the
         * same index.
         */
        var text = Array(cols) { "" }
        /**
         * Width 1 is a normal cell, 2 is the left half of a wide glyph and 0 is its right half.
         */
        var width = ByteArray(cols) { 1 }
        var fg = IntArray(cols) { fg }
        var bg = IntArray(cols) { bg }
        var flags = IntArray(cols)
        /**
         * Set when the text ran past the right edge into the next line. A full blank clears it.
         */
        var wrapped = false
        var prompt = false
        var output = false
        /**
         * The sequence number of the snapshot that first shows this row's latest edit.
         */
        var lastModified = 0L
        /**
         * Valid only while the row keeps the index it was built with. Edits and moves set it to
         * null.
         */
        var cached: TerminalLine? = null

        fun copy(from: Int, to: Int) {
            text[to] = text[from]
            width[to] = width[from]
            fg[to] = fg[from]
            bg[to] = bg[from]
            flags[to] = flags[from]
        }

        fun resize(columns: Int, defaultFg: Int, defaultBg: Int) {
            val old = text.size
            if (columns == old) return
            // Cells up to the smaller width keep their content. New cells are blank in the default
            // colors.
            text = Array(columns) { if (it < old) text[it] else "" }
            width = ByteArray(columns) { if (it < old) width[it] else 1 }
            fg = IntArray(columns) { if (it < old) fg[it] else defaultFg }
            bg = IntArray(columns) { if (it < old) bg[it] else defaultBg }
            flags = IntArray(columns) { if (it < old) flags[it] else 0 }
            // A wide cell cut in half at the new edge becomes blank.
            if (width[columns - 1].toInt() == 2) { text[columns - 1] = ""; width[columns - 1] = 1 }
            cached = null
        }

        fun line(index: Int): TerminalLine {
            // A cached line built at another index is rebuilt, because the line carries its row
            // number.
            cached?.takeIf { it.row == index }?.let { return it }
            val cells = ArrayList<TerminalLine.Cell>(text.size)
            for (column in text.indices) {
                val cellWidth = width[column].toInt()
                // Right halves are skipped, so a line has one Cell per glyph and its width field
                // says how many columns each covers.
                if (cellWidth == 0) continue
                val value = text[column]
                val flag = flags[column]
                // char takes the first UTF-16 unit of the text. Any further units, including the
                // second unit of a supplementary code point, go into combiningChars.
                cells += TerminalLine.Cell(
                    char = value.firstOrNull() ?: '\u0000',
                    combiningChars = if (value.length > 1) value.substring(1).toList() else emptyList(),
                    fgColor = Color(fg[column]),
                    bgColor = Color(bg[column]),
                    bold = flag and BOLD != 0,
                    underline = flag and UNDERLINE_MASK shr 1,
                    italic = flag and ITALIC != 0,
                    blink = flag and BLINK != 0,
                    reverse = flag and REVERSE != 0,
                    strike = flag and STRIKE != 0,
                    width = cellWidth,
                )
            }
            // lastModified lets a consumer compare rows across snapshots to find the ones that
            // changed.
            return TerminalLine(index, cells, lastModified, wrapped, prompt, output).also { cached = it }
        }
    }

    /**
     * State codes for consume, parser limits and the attribute bits stored in each cell's flags.
     */
    private companion object {
        const val GROUND = 0
        const val ESCAPE = 1
        const val ESCAPE_INTERMEDIATE = 2
        const val CSI = 3
        const val OSC = 4
        const val OSC_ESC = 5
        const val STRING = 6
        const val STRING_ESC = 7
        /**
         * Parameters past the 32nd are counted but not stored.
         */
        const val MAX_PARAMS = 32
        /**
         * This caps the scrollback deque. The oldest line is dropped when a new one pushes the
         * size past this.
         */
        const val SCROLLBACK_LINES = 2000

        // The attribute bits as PackedCells stores them.
        const val BOLD = 1
        /**
         * This is bits 1 and 2, holding an underline style from 0 to 3.
         */
        const val UNDERLINE_MASK = 6
        const val ITALIC = 8
        const val BLINK = 16
        const val REVERSE = 32
        const val STRIKE = 128

        /** The xterm colors 0-15. */
        val PALETTE = intArrayOf(
            0xff000000.toInt(), 0xffcd0000.toInt(), 0xff00cd00.toInt(), 0xffcdcd00.toInt(),
            0xff0000ee.toInt(), 0xffcd00cd.toInt(), 0xff00cdcd.toInt(), 0xffe5e5e5.toInt(),
            0xff7f7f7f.toInt(), 0xffff0000.toInt(), 0xff00ff00.toInt(), 0xffffff00.toInt(),
            0xff5c5cff.toInt(), 0xffff00ff.toInt(), 0xff00ffff.toInt(), 0xffffffff.toInt(),
        )

        /** DEC special graphics for 0x5f..0x7e, used while that charset is selected. */
        const val DEC_GRAPHICS = " ◆▒␉␌␍␊°±␤␋┘┐┌└┼⎺⎻─⎼⎽├┤┴┬│≤≥π≠£·"

        /**
         * Stops at every multiple of 8 except column 0. In a 20-column grid they are at 8 and 16.
         */
        fun defaultTabStops(cols: Int) = BooleanArray(cols) { it % 8 == 0 && it > 0 }

        /** Columns a code point takes: 0 for marks that join the cell before, 2 for wide East Asian and emoji. */
        fun cellWidth(point: Int): Int {
            // Nonspacing and enclosing marks, the zero-width joiner, the range 0xfe00..0xfe0f and
            // the range 0x1160..0x11ff all return 0, so print joins them to the cell before.
            val type = Character.getType(point)
            if (type == Character.NON_SPACING_MARK.toInt() || type == Character.ENCLOSING_MARK.toInt() ||
                point == 0x200d || point in 0xfe00..0xfe0f || point in 0x1160..0x11ff
            ) {
                return 0
            }
            // The listed blocks take two columns. All other code points, including controls that
            // never reach print, take one.
            return when (point) {
                in 0x1100..0x115f, in 0x2e80..0x303e, in 0x3041..0x33ff, in 0x3400..0x4dbf,
                in 0x4e00..0x9fff, in 0xa000..0xa4cf, in 0xac00..0xd7a3, in 0xf900..0xfaff,
                in 0xfe30..0xfe4f, in 0xff00..0xff60, in 0xffe0..0xffe6, in 0x1f300..0x1f64f,
                in 0x1f900..0x1f9ff, in 0x20000..0x3fffd -> 2
                else -> 1
            }
        }
    }
}
