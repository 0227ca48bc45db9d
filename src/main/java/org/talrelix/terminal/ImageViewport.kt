package org.talrelix.terminal

/**
 * The image slices to paint in one viewport, with the cell size used to
 * place them.
 */
data class ImageViewport(
    val top: Int,
    val slices: List<ImageSlice>,
    val cellWidth: Float,
    val cellHeight: Float,
    val now: Long,
    val attached: Boolean = true,
)
