package org.talrelix.terminal

import android.graphics.Rect

/**
 * An image placed on the terminal grid. The coordinates are integer cells.
 */
class ImagePlacement(
    val asset: ImageAsset,
    val id: Long,
    /** The row of the top edge. */
    var top: Int,
    /** The column of the left edge. */
    var left: Int,
    var width: Int,
    var height: Int,
    /** Source-pixel rectangle showing through the placement, left top right bottom. */
    val crop: Rect,
    /** Draw order among layers. */
    val z: Int,
    /** Whether the coverage model governs where this placement shows. */
    val iterm: Boolean,
    /** Whether the placement belongs to the alternate screen. */
    val alternate: Boolean,
    /** Whether this is a virtual placement. */
    val virtual: Boolean = false,
    /** The parent this placement is relative to. */
    val parent: Pair<Long, Long>? = null,
    /** Pixel offsets into the top-left cell. */
    val offsetX: Int = 0,
    val offsetY: Int = 0,
    /** Rendered size in cells; defaults to the placement's own size. */
    val renderWidth: Float = width.toFloat(),
    val renderHeight: Float = height.toFloat(),
    /** The image-space cell this placement starts at within an enclosing placement. */
    val sourceRow: Int = 0,
    val sourceCol: Int = 0,
    /** Whether the image draws at its natural pixel size rather than its cell size. */
    val naturalSize: Boolean = false,
) {
    /**
     * Per row, the column ranges this placement still covers. Only an iTerm placement fills the
     * coverage model; the rest keep the list empty.
     */
    var coverage: MutableList<List<IntRange>> =
        if (iterm) MutableList(height) { listOf((left until left + width)) } else mutableListOf()

    /** Drop the coverage under output at [row], columns [start], exclusive [end]. */
    fun erase(row: Int, start: Int, end: Int) {
        // Needs an iTerm placement and a row in 0 until height, or the list index throws. The
        // stored ranges are inclusive, while end is exclusive.
        coverage[row] = coverage[row].flatMap {
            // A range that ends before start, or begins at or after end, is kept whole.
            if (end <= it.first || start > it.last) listOf(it)
            else buildList {
                // Keep the parts left and right of the erased span: erasing 4 until 7 from 2..9
                // leaves 2..3 and 7..9, and erasing all of a range leaves nothing.
                if (start > it.first) add(it.first until start)
                if (end <= it.last) add(end..it.last)
            }
        }
    }

    /** A one-cell-high placement over columns [start], exclusive [end], of placement row [row]. */
    fun fragment(row: Int, start: Int, end: Int) = ImagePlacement(
        asset, id, top + row, start, end - start, 1, crop, z, true, alternate,
        offsetX = offsetX, offsetY = offsetY, renderWidth = renderWidth, renderHeight = renderHeight,
        sourceRow = sourceRow + row, sourceCol = sourceCol + (start - left), naturalSize = naturalSize,
    )

    /**
     * The clip box, in cells, for this placement, initialised to the full footprint.
     */
    var clipLeft = 0
    var clipTop = 0
    /**
     * Set once from the size at construction; later changes to width or height do not move them.
     */
    var clipBottom = height
    var clipRight = width
}
