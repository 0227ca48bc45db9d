package org.talrelix.terminal

/**
 * The 80-byte cell record that [PackedCells] writes and reads: up to 16 code points at bytes 0-63
 * (a zero ends them), the placeholder id at 56, the width at 64, foreground and background ARGB at
 * 68 and 72, and the attribute flags at 76.
 */
object CellData {
    /** True for a Unicode scalar value: a code point that is not a surrogate. */
    fun isScalar(codePoint: Int): Boolean =
        codePoint in 0..0x10FFFF && codePoint !in 0xD800..0xDFFF
}
