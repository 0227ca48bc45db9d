/*
 * Stores one terminal row as parallel primitive arrays: a char buffer with each column's text, an
 * offsets table mapping each column to its slice of that buffer, interleaved foreground/background
 * ARGB values, and one int per column whose top byte is the cell width and whose low 24 bits are
 * the style flags. Rows come from a cell list via from, from a blank row via empty, or from the
 * Builder, which copies column ranges of other rows or decodes fixed 80-byte records. writeRecord
 * emits the record layout that Builder.read and matches consume. The second column of a wide glyph
 * is stored with width 0 and an empty text slice. draw keeps a lazily filled advance cache and
 * shares one float with needsShaping, whose sign records whether the row needs shaping.
 */
package org.talrelix.terminal

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import java.nio.ByteBuffer
import kotlin.math.abs

/**
 * Compact line representation.
 *
 * PackedCells stores the per-cell fields in primitive arrays. [get]
 * reconstructs an immutable [TerminalLine.Cell] on demand; the packed
 * accessors below read the arrays directly.
 */
internal class PackedCells private constructor(
    private val text: CharArray,
    private val offsets: IntArray,
    private val colors: IntArray,
    private val attributes: IntArray,
    private val placeholderIds: Map<Int, Int>,
) : AbstractList<TerminalLine.Cell>() {
    /**
     * Builds a row with no image placeholder ids, so placeholderPlacement reports 0 for every
     * column.
     */
    constructor(
        text: CharArray,
        offsets: IntArray,
        colors: IntArray,
        attributes: IntArray,
    ) : this(text, offsets, colors, attributes, emptyMap())

    companion object {
        // An existing PackedCells is returned as is, not copied. Each cell takes one column, or
        // two when its width is 2, with widths clamped to 1..2. The extra column gets an empty
        // text slice, zero colors and zero attributes, which gives it width 0. Example: 'a'
        // followed by a width-2 '中' gives width 3, offsets [0, 1, 2, 2] and attributes[2] = 0.
        fun from(list: List<TerminalLine.Cell>): PackedCells {
            val existing = list as? PackedCells
            if (existing != null) return existing
            val width = list.sumOf { it.width.coerceIn(1, 2) }
            val text = StringBuilder(width)
            val offsets = IntArray(width + 1)
            val colors = IntArray(width * 2)
            val attributes = IntArray(width)
            var column = 0
            list.forEach { cell ->
                val cellWidth = cell.width.coerceIn(1, 2)
                offsets[column] = text.length
                text.append(cell.char)
                cell.combiningChars.forEach { text.append(it) }
                colors[column * 2] = cell.fgColor.toArgb()
                colors[column * 2 + 1] = cell.bgColor.toArgb()
                // Flag bits are 0 bold, 1-2 underline style, 3 italic, 4 blink, 5 reverse and 7
                // strike; the width sits in the top byte.
                attributes[column] =
                    (cellWidth shl 24) or
                    (if (cell.bold) 1 else 0) or
                    (cell.underline shl 1) or
                    (if (cell.italic) 8 else 0) or
                    (if (cell.blink) 16 else 0) or
                    (if (cell.reverse) 32 else 0) or
                    (if (cell.strike) 128 else 0)
                column++
                offsets[column] = text.length
                if (cellWidth == 2) {
                    column++
                    offsets[column] = text.length
                }
            }
            return PackedCells(text.toString().toCharArray(), offsets, colors, attributes)
        }

        fun empty(
            width: Int,
            fg: Color,
            bg: Color,
        ): PackedCells {
            // Each column owns one NUL char, so each offset equals its column index; every cell
            // has width 1 and the given colors, and NUL cells count as blank.
            val offsets = IntArray(width + 1) { it }
            val colors = IntArray(width * 2) { if (it % 2 == 0) fg.toArgb() else bg.toArgb() }
            val attrs = IntArray(width) { 1 shl 24 }
            return PackedCells(CharArray(width), offsets, colors, attrs)
        }
    }

    override val size: Int
        get() = attributes.size

    /**
     * The top byte of the attribute word; 0 marks the trailing column of a wide glyph.
     */
    fun width(column: Int): Int = attributes[column] ushr 24

    /**
     * A width-0 column repeats the glyph of the column before it. An offset at or past the end of
     * the buffer, as on a zero-width first column with no text, yields NUL.
     */
    fun charAt(column: Int): Char =
        when {
            width(column) == 0 && column > 0 -> charAt(column - 1)
            offsets[column].let { it < 0 || it >= text.size } -> '\u0000'
            else -> text[offsets[column]]
        }

    fun text(
        start: Int = 0,
        end: Int = size,
    ): String {
        // Columns are half-open, [start, end).
        require(start in 0..end && end <= size)
        if (start == end) return ""
        var starting = start
        // Starting on the trailing half of a wide glyph steps back one column so the whole glyph
        // is returned; for example, text(2, 3) on 'a中' returns '中'.
        if (starting < size && width(starting) == 0 && starting > 0) starting--
        if ((starting until end).any { placeholder(it) }) {
            return buildString {
                for (column in starting until end) {
                    if (placeholder(column)) append(' ') else {
                        val offset = offsets[column]
                        append(text, offset, offsets[column + 1] - offset)
                    }
                }
            }
        }
        val offset = offsets[starting]
        return String(text, offset, offsets[end] - offset)
    }

    /**
     * Yields exactly one char per column, so string indices line up with columns: wide glyphs
     * appear twice, placeholders appear as a space, and only the first UTF-16 unit of each cell's
     * text is kept.
     */
    fun columnText(): String =
        CharArray(size) { column ->
            if (placeholder(column)) ' ' else charAt(column)
        }.concatToString()

    // A placeholder cell starts with the image placeholder code point U+10EEEE.
    fun placeholder(column: Int): Boolean =
        offsets[column + 1] - offsets[column] >= 2 &&
            Character.codePointAt(text, offsets[column], offsets[column + 1]) ==
            0x10EEEE

    /**
     * The image id travels in the low 24 bits of the placeholder cell's foreground color.
     */
    fun placeholderImage(column: Int): Long = colors[column * 2].toLong() and 0xffffffL

    /**
     * Low 24 bits of the id kept from a decoded record, or 0 when the column has none.
     */
    fun placeholderPlacement(column: Int): Long = placeholderIds[column]?.toLong()?.and(0xffffffL) ?: 0L

    fun placeholderMarks(column: Int): List<Int> {
        // Skips the two UTF-16 units of U+10EEEE and returns the remaining code points of the
        // cell, which are the marks attached to the placeholder.
        var index = offsets[column] + 2
        val end = offsets[column + 1]
        return buildList {
            while (index < end) {
                val point = Character.codePointAt(text, index, end)
                add(point)
                index += Character.charCount(point)
            }
        }
    }

    fun foreground(column: Int): Color = Color(colors[column * 2])

    fun background(column: Int): Color = Color(colors[column * 2 + 1])

    /**
     * True only for a leading column holding at most one char that is a space or NUL; trailing
     * halves of wide glyphs and cells with combining marks are never blank.
     */
    fun blank(column: Int): Boolean = width(column) != 0 && offsets[column + 1] - offsets[column] <= 1 && charAt(column).let { it == ' ' || it == '\u0000' }

    fun boxCharacter(column: Int): Char? {
        // Only single-char cells in U+2500..U+259F, the box drawing and block element ranges, are
        // returned; out-of-range columns and multi-char cells give null.
        if (column !in indices || offsets[column + 1] - offsets[column] != 1) return null
        return text[offsets[column]].takeIf { it in '\u2500'..'\u259f' }
    }
    /**
     * Drops the width byte, leaving the style bits packed as in from.
     */
    fun flags(column: Int): Int = attributes[column] and 0x00ffffff

    /**
     * Per-column measured advance; each entry stays NaN until that column is first drawn.
     */
    private var advances: FloatArray? = null
    private var measuredTypeface: Typeface? = null
    /**
     * NaN means not yet computed. needsShaping stores ±infinity, and draw then replaces that with
     * ±text size, keeping the sign so both methods can read it.
     */
    private var measuredSizeAndScript = Float.NaN

    /**
     * Scans the code points once: any non-zero script from TerminalShaping or a right-to-left
     * directionality marks the row as needing shaping.
     */
    private fun needsShaping(): Boolean {
        if (measuredSizeAndScript.isNaN()) {
            var index = 0
            var needsShaping = false
            while (index < text.size) {
                val point = Character.codePointAt(text, index, text.size)
                val direction = Character.getDirectionality(point)
                if (TerminalShaping.script(point) != 0 || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                    needsShaping = true
                    break
                }
                index += Character.charCount(point)
            }
            measuredSizeAndScript = if (needsShaping) Float.NEGATIVE_INFINITY else Float.POSITIVE_INFINITY
        }
        // The sign bit marks lines that need shaping.
        return measuredSizeAndScript.toRawBits() < 0
    }

    /**
     * Without a prefix or suffix, the row's own arrays are passed through. Otherwise the prefix
     * and suffix are joined around the text and every offset is shifted by the prefix length, so
     * columns still index their own glyphs; for example, prefix "ab" moves offsets [0, 1] to [2,
     * 3].
     */
    fun shape(
        shaping: TerminalShaping,
        starts: IntArray? = null,
        ends: IntArray? = null,
        levels: ByteArray? = null,
        fontIds: IntArray? = null,
        prefix: String = "",
        suffix: String = "",
    ): ShapedLine {
        if (prefix.isEmpty() && suffix.isEmpty()) {
            return shaping.shape(text, offsets, this, starts, ends, levels, fontIds)
        }
        val start = prefix.toCharArray()
        val end = suffix.toCharArray()
        val chars = CharArray(start.size + text.size + end.size)
        start.copyInto(chars)
        text.copyInto(chars, start.size)
        end.copyInto(chars, start.size + text.size)
        return shaping.shape(
            chars,
            IntArray(offsets.size) { offsets[it] + start.size },
            this,
            starts,
            ends,
            levels,
            fontIds,
        )
    }

    fun draw(
        canvas: Canvas,
        column: Int,
        x: Float,
        y: Float,
        paint: Paint,
        width: Float,
    ) {
        var cache = advances
        // The cache is rebuilt when the typeface or text size differs from the last draw, because
        // advances depend on both; abs() ignores the shaping sign stored in the same float.
        if (measuredTypeface != paint.typeface || abs(measuredSizeAndScript) != paint.textSize || cache == null) {
            measuredTypeface = paint.typeface
            measuredSizeAndScript = if (needsShaping()) -paint.textSize else paint.textSize
            cache = FloatArray(size) { Float.NaN }.also { advances = it }
        }
        // Each column is measured once per cache, through measureCell when the paint is a
        // TerminalTextPaint.
        var advance = cache[column]
        // Measure without skew so the cached advance ignores faux italics.
        if (advance.isNaN()) {
            val textSkewX = paint.textSkewX
            paint.textSkewX = 0f
            val start = offsets[column]
            val count = offsets[column + 1] - start
            advance =
                (paint as? TerminalTextPaint)?.measureCell(text, start, count)
                    ?: paint.measureText(text, start, count)
            paint.textSkewX = textSkewX
            cache[column] = advance
        }
        // A slot width of 0 or less means there is no limit, so the text is drawn unscaled.
        if (advance <= width || width <= 0f) {
            val start = offsets[column]
            canvas.drawText(text, start, offsets[column + 1] - start, x, y, paint)
        } else {
            // A cell wider than its slot is squeezed horizontally to fit.
            val restore = canvas.save()
            try {
                // Example: an advance of 12 in a 10px slot scales x by 10/12 ≈ 0.83. Drawing at
                // the origin after translate keeps x itself from being scaled.
                canvas.translate(x, y)
                if (advance > width && width > 0f) {
                    canvas.scale(width / advance, 1f)
                }
                val start = offsets[column]
                canvas.drawText(text, start, offsets[column + 1] - start, 0f, 0f, paint)
            } finally {
                // restoreToCount undoes the translate and scale even if drawText throws.
                canvas.restoreToCount(restore)
            }
        }
    }

    /**
     * All ints are written at absolute positions, so the buffer position is left unchanged. Code
     * point slots 0..15 use bytes 0..63, width is at 64, foreground at 68, background at 72 and
     * flags at 76. Placeholder cells put their id at 56, overwriting slot 14.
     */
    fun writeRecord(
        buffer: ByteBuffer,
        offset: Int,
        column: Int,
    ) {
        // Clear the whole 80-byte record.
        for (index in 0 until 20) {
            buffer.putInt(offset + index * 4, 0)
        }
        var index = offsets[column]
        var put = 0
        // At most 16 code points fit, and longer cells are cut. Non-scalar values such as lone
        // surrogates are written as U+FFFD. A trailing wide-glyph column writes no code points.
        while (index < offsets[column + 1] && put < 16) {
            val point = Character.codePointAt(text, index, offsets[column + 1])
            buffer.putInt(offset + put * 4, if (CellData.isScalar(point)) point else 0xFFFD)
            index += Character.charCount(point)
            put++
        }
        buffer.putInt(offset + 64, width(column))
        buffer.putInt(offset + 68, colors[column * 2])
        buffer.putInt(offset + 72, colors[column * 2 + 1])
        buffer.putInt(offset + 76, flags(column))
        if (placeholder(column)) {
            buffer.putInt(offset + 56, placeholderIds[column] ?: 0)
        }
    }

    /**
     * Rebuilds a Cell from the packed data. For a trailing wide-glyph column the text is that of
     * the glyph before it, and a placeholder reads back as a single space.
     */
    override fun get(index: Int): TerminalLine.Cell {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Column $index outside 0 until $size")
        }
        val text = text(index, index + 1)
        val flags = flags(index)
        return TerminalLine.Cell(
            char = text.firstOrNull() ?: '\u0000',
            combiningChars = text.drop(1).toList(),
            fgColor = foreground(index),
            bgColor = background(index),
            bold = flags and 1 != 0,
            underline = flags ushr 1 and 3,
            italic = flags and 8 != 0,
            blink = flags and 16 != 0,
            reverse = flags and 32 != 0,
            strike = flags and 128 != 0,
            width = width(index),
        )
    }

    /**
     * Checks whether count records starting at offset describe the columns from column onward,
     * returning false instead of throwing when the range runs past the row.
     */
    fun matches(
        buffer: ByteBuffer,
        offset: Int,
        column: Int,
        count: Int,
    ): Boolean {
        if (column < 0 || count > size - column) return false
        for (index in 0 until count) {
            val absolute = column + index
            val record = offset + index * 80
            if (width(absolute) != buffer.getInt(record + 64) ||
                flags(absolute) != buffer.getInt(record + 76)
            ) {
                return false
            }
            // Trailing halves of wide glyphs are compared only by width and flags.
            if (width(absolute) == 0) continue
            if (placeholder(absolute) &&
                (placeholderIds[absolute] ?: 0) != buffer.getInt(record + 56)
            ) {
                return false
            }
            // Record colors are compared with alpha forced to 0xff, as Builder.read does when
            // building a row.
            if (
                colors[absolute * 2] !=
                buffer.getInt(record + 68) or 0xff000000.toInt() ||
                colors[absolute * 2 + 1] !=
                buffer.getInt(record + 72) or 0xff000000.toInt()
            ) {
                return false
            }
            var expected = offsets[absolute]
            val end = offsets[absolute + 1]
            for (scalar in 0 until 16) {
                val point = buffer.getInt(record + scalar * 4)
                // A zero ends the scalars, except in the first slot, where it stands for a space,
                // as does a NUL in the line. Surrogates and other non-scalars compare as U+FFFD.
                if (scalar > 0 && point == 0) break
                val normalized = when {
                    point == 0 -> ' '.code
                    CellData.isScalar(point) -> point
                    else -> 0xFFFD
                }
                // Example: slots [0x61, 0, ...] against the text "a". Slot 0 matches and expected
                // becomes 1, slot 1 ends the loop, and 1 equals the cell end.
                if (expected >= end ||
                    (Character.codePointAt(text, expected, end).takeIf { it != 0 } ?: ' '.code) != normalized
                ) {
                    return false
                }
                expected += Character.charCount(normalized)
            }
            // Leftover text in the line, such as more code points than 16 slots hold, makes the
            // cell differ.
            if (expected != offsets[absolute + 1]) return false
        }
        return true
    }

    /**
     * Tells whether two rows would shape alike. They need the same column layout, the same text
     * except where a column is a single ASCII char in both rows, and the same width, bold and
     * italic bits; colors and other style bits are ignored.
     */
    fun sameShaping(other: PackedCells): Boolean {
        val otherText = other.text
        if (size != other.size) return false
        val otherOffsets = other.offsets
        if (!offsets.contentEquals(otherOffsets)) return false
        if (!text.contentEquals(otherText)) {
            for (column in 0 until size) {
                val start = offsets[column]
                val end = offsets[column + 1]
                // A cell of more than one char, or one holding a non-ASCII char in either row,
                // must match char for char.
                if (end != start + 1 || text[start].code >= 0x80 || otherText[start].code >= 0x80) {
                    for (index in start until end) {
                        if (text[index] != otherText[index]) return false
                    }
                }
            }
        }
        for (column in 0 until size) {
            // Only the width, bold and italic bits change shaping.
            if (((attributes[column] xor other.attributes[column]) and 0xfffff6.inv()) != 0) {
                return false
            }
        }
        return true
    }

    /**
     * Compares text, layout, colors and attributes; placeholder ids are not part of the
     * comparison.
     */
    fun contentEquals(other: PackedCells): Boolean =
        this === other ||
            text.contentEquals(other.text) &&
            offsets.contentEquals(other.offsets) &&
            colors.contentEquals(other.colors) &&
            attributes.contentEquals(other.attributes)

    /**
     * A rough size estimate: 2 bytes per char, 4 per int, plus a fixed allowance.
     */
    fun getShapingRetentionBytes(): Int =
        128 + // fixed object overhead
            text.size * 2 +
            offsets.size * 4 +
            colors.size * 4 +
            attributes.size * 4

    override fun contains(element: TerminalLine.Cell): Boolean = super.contains(element)
    override fun indexOf(element: TerminalLine.Cell): Int = super.indexOf(element)
    override fun lastIndexOf(element: TerminalLine.Cell): Int = super.lastIndexOf(element)
    /**
     * Two PackedCells compare by contentEquals; against other lists, the element-wise AbstractList
     * comparison applies.
     */
    override fun equals(other: Any?): Boolean = if (other is PackedCells) contentEquals(other) else super.equals(other)
    override fun hashCode(): Int = super.hashCode()

    /** Append-only builder for [PackedCells]. */
    class Builder(private val columns: Int) {
        // Starts at one char per column and grows by doubling, to at least 16.
        private var text = CharArray(columns)
        private var used = 0
        private var column = 0

        // Sized for the full row and handed to the built line without copying.
        private val offsets = IntArray(columns + 1)
        private val colors = IntArray(columns * 2)
        private val attributes = IntArray(columns)
        // Maps each column to its placeholder id for the row being built.
        private val placeholderIds = linkedMapOf<Int, Int>()

        private fun append(value: Char) {
            if (used == text.size) text = text.copyOf(maxOf(16, used * 2))
            text[used++] = value
        }

        // Appends columns [firstColumn, endColumn) of line at the builder's current column,
        // carrying over text, colors, attributes and placeholder ids re-keyed to the new position.
        // Copying past the builder's column count throws on the array writes.
        fun copy(
            line: PackedCells,
            firstColumn: Int,
            endColumn: Int,
        ) {
            for (index in firstColumn until endColumn) {
                line.placeholderIds[index]?.let { placeholderIds[column] = it }
                offsets[column] = used
                for (position in line.offsets[index] until line.offsets[index + 1]) {
                    append(line.text[position])
                }
                colors[column * 2] = line.colors[index * 2]
                colors[column * 2 + 1] = line.colors[index * 2 + 1]
                attributes[column] = line.attributes[index]
                column++
                offsets[column] = used
            }
        }

        // Decodes cells records, 80 bytes apart, in the layout writeRecord emits, filling the
        // builder's next columns.
        fun read(
            buffer: ByteBuffer,
            offset: Int,
            cells: Int,
        ) {
            require(cells in 0..columns - column)
            for (index in 0 until cells) {
                val source = offset + index * 80
                val width = buffer.getInt(source + 64)
                // A first slot of U+10EEEE marks a placeholder, whose id is taken from byte 56.
                if (buffer.getInt(source) == 0x10EEEE) {
                    placeholderIds[column] = buffer.getInt(source + 56)
                }
                require(width in 0..2 && width <= columns - column)
                offsets[column] = used
                // Width-0 records get an empty text slice. Other records read slots until a zero
                // after the first, reading a zero first slot as a space and non-scalars as U+FFFD.
                if (width != 0) {
                    for (scalar in 0 until 16) {
                        val point = buffer.getInt(source + scalar * 4)
                        if (scalar > 0 && point == 0) break
                        val normalized =
                            when {
                                point == 0 -> ' '.code
                                CellData.isScalar(point) -> point
                                else -> 0xFFFD
                            }
                        when {
                            // Code points above U+FFFF are stored as a surrogate pair.
                            normalized <= Char.MAX_VALUE.code -> append(normalized.toChar())
                            else -> {
                                append(Character.highSurrogate(normalized))
                                append(Character.lowSurrogate(normalized))
                            }
                        }
                    }
                }
                // Colors are made opaque by setting the alpha byte.
                colors[column * 2] = buffer.getInt(source + 68) or 0xff000000.toInt()
                colors[column * 2 + 1] = buffer.getInt(source + 72) or 0xff000000.toInt()
                attributes[column] = (width shl 24) or buffer.getInt(source + 76)
                column++
                offsets[column] = used
            }
        }

        // Every column must have been filled. The offsets, colors and attributes arrays are shared
        // with the result; the text array is shared when it is exactly full and trimmed otherwise.
        fun build(): PackedCells {
            check(column == columns)
            return PackedCells(
                text.takeIf { used == it.size } ?: text.copyOf(used),
                offsets,
                colors,
                attributes,
                placeholderIds.toMap(),
            )
        }
    }
}
