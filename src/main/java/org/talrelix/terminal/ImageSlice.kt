package org.talrelix.terminal

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

/**
 * One row of an image laid across the display.
 *
 * The slice reads its image's current [ImagePresentation] frame at draw time.
 */
data class ImageSlice(
    val asset: ImageAsset,
    /** The first column this slice draws. */
    val left: Int,
    /** The column past the last one this slice draws. */
    val right: Int,
    /** The image row this slice draws. */
    val sourceRow: Int,
    /** The image's height in rows. */
    val rows: Int,
    /** The image column at [left]. */
    val sourceCol: Int,
    /** The image's width in columns. */
    val columns: Int,
    /** Source pixels mapped into the image's cells. */
    val crop: Rect,
    /** Draw order among layers. */
    val z: Int,
    val offsetX: Int = 0,
    val offsetY: Int = 0,
    val renderWidth: Float = columns.toFloat(),
    val renderHeight: Float = rows.toFloat(),
    val naturalSize: Boolean = false,
) {
    /**
     * With naturalSize the width is the crop's pixel width and scale is ignored. For example, with
     * a 200 px crop, renderWidth 10 and scale 12, the width is 120, or 200 with naturalSize.
     */
    fun targetWidth(scale: Float) = if (naturalSize) crop.width().toFloat() else renderWidth * scale

    fun targetHeight(scale: Float) = if (naturalSize) crop.height().toFloat() else renderHeight * scale

    /**
     * Paints this slice into [canvas] at display [row] under the current cell [scaleX] / [scaleY].
     */
    fun draw(canvas: Canvas, row: Int, scaleX: Float, scaleY: Float) {
        val image = asset
        // Read so that drawing observes redraw requests.
        @Suppress("UNUSED_EXPRESSION")
        image.presentation.redraw

        val frame = image.presentation.frame
        val target = frame.drawable
        if (target != null) {
            canvas.save()
            // Limit drawing to this slice's columns on one display row, so other rows of the image
            // do not spill over.
            canvas.clipRect(
                left * scaleX,
                row * scaleY,
                right * scaleX,
                (row + 1) * scaleY,
            )
            val imageScaleX = targetWidth(scaleX) / crop.width()
            val imageScaleY = targetHeight(scaleY) / crop.height()
            // Place image cell (sourceRow, sourceCol) at display (row, left), then shift back by
            // the crop origin so the crop starts there.
            canvas.translate(
                (left - sourceCol) * scaleX + offsetX - crop.left * imageScaleX,
                (row - sourceRow) * scaleY + offsetY - crop.top * imageScaleY,
            )
            canvas.scale(imageScaleX, imageScaleY)
            // Bounds use the asset's full pixel size, and the canvas scale maps them to the
            // screen.
            target.setBounds(0, 0, image.width, image.height)
            target.draw(canvas)
            canvas.restore()
            return
        }

        val bitmap = frame.bitmap ?: return
        val drawWidth = targetWidth(scaleX)
        val drawHeight = targetHeight(scaleY)
        val imageScaleX = drawWidth / crop.width()
        val imageScaleY = drawHeight / crop.height()
        val fullLeft = (left - sourceCol) * scaleX + offsetX - crop.left * imageScaleX
        val fullTop = (row - sourceRow) * scaleY + offsetY - crop.top * imageScaleY
        val fullRight = fullLeft + image.width * imageScaleX
        val fullBottom = fullTop + image.height * imageScaleY
        canvas.save()
        canvas.clipRect(left * scaleX, row * scaleY, right * scaleX, (row + 1) * scaleY)
        // Also clip to the rendered box, which hides bitmap pixels outside the crop.
        canvas.clipRect((left - sourceCol) * scaleX + offsetX, (row - sourceRow) * scaleY + offsetY, (left - sourceCol) * scaleX + offsetX + drawWidth, (row - sourceRow) * scaleY + offsetY + drawHeight)
        canvas.drawBitmap(bitmap, null, RectF(fullLeft, fullTop, fullRight, fullBottom), Paint(Paint.FILTER_BITMAP_FLAG))
        canvas.restore()
    }
}
