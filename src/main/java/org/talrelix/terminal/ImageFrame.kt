/*
 * Describes an image as a tree of layers: a node either wraps a decodable source or paints a solid
 * color, a background stretched to the full output and a foreground placed at x,y in frame units.
 * The constructor computes depth, operation count and the consent set from the children upward.
 * decode throws unless every collected consent has a true decision, then recurses into the
 * children and recycles each child bitmap once it is drawn. workingBytes follows the same
 * recursion to estimate memory, and sources walks the tree to gather the sources of all nodes.
 */
package org.talrelix.terminal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import java.io.IOException
import java.util.Collections
import java.util.IdentityHashMap
import kotlin.math.ceil
import kotlin.math.max

data class ImageFrame(
    val source: ImageSource? = null,
    val background: ImageFrame? = null,
    val foreground: ImageFrame? = null,
    val x: Int = 0,
    val y: Int = 0,
    val width: Int,
    val height: Int,
    val color: Int = 0,
    val replace: Boolean = false,
    val sourceRect: Rect? = null,
) {
    val depth: Int = max(background?.depth ?: 0, foreground?.depth ?: 0) + 1
    /**
     * The sum is taken as Long and clamped, so a heavily nested tree saturates at Int.MAX_VALUE
     * instead of wrapping negative.
     */
    val operations: Int = ((background?.operations ?: 0) + 1L + (foreground?.operations ?: 0))
        .coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    val consents: Set<ImageConsent> = buildSet {
        source?.consent?.let { add(it) }
        background?.consents?.let { addAll(it) }
        foreground?.consents?.let { addAll(it) }
    }

    @Throws(IOException::class)
    fun decode(width: Int, height: Int): Bitmap {
        check(displayAllowed) { "Inline image consent is required before decoding" }
        if (source != null) {
            return source.decode(width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        background?.decode(width, height)?.let { backgroundBitmap ->
            canvas.drawBitmap(backgroundBitmap, null, Rect(0, 0, width, height), paint)
            backgroundBitmap.recycle()
        }
        if (foreground != null) {
            // These factors turn frame units into output pixels. For example, a frame 100 wide
            // decoded at 200 gives 2.0, so a foreground 30 wide decodes at 60 and x=10 lands at
            // 20.
            val scaleWidth = width.toFloat() / this.width
            val scaleHeight = height.toFloat() / this.height
            val foregroundBitmap = foreground.decode(
                max(1, ceil(foreground.width * scaleWidth).toInt()),
                max(1, ceil(foreground.height * scaleHeight).toInt()),
            )
            // Map the source rectangle from frame units onto the decoded bitmap
            val subsetRect = sourceRect?.run {
                // Integer division truncates, so with a 60-pixel bitmap for a 30-unit foreground,
                // a left edge of 5 maps to 10.
                Rect(
                    foregroundBitmap.width * left / foreground.width,
                    foregroundBitmap.height * top / foreground.height,
                    foregroundBitmap.width * right / foreground.width,
                    foregroundBitmap.height * bottom / foreground.height,
                )
            }
            val targetWidth = sourceRect?.width() ?: foreground.width
            val targetHeight = sourceRect?.height() ?: foreground.height
            // SRC overwrites the destination pixels and alpha inside the target rectangle instead
            // of blending over them.
            if (replace) {
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            }
            canvas.drawBitmap(
                foregroundBitmap,
                subsetRect,
                RectF(
                    x * scaleWidth,
                    y * scaleHeight,
                    (x + targetWidth) * scaleWidth,
                    (y + targetHeight) * scaleHeight,
                ),
                paint,
            )
            foregroundBitmap.recycle()
        }
        return bitmap
    }

    /**
     * A null decision counts as refused, and a tree with no consents is allowed because all() on
     * an empty set returns true.
     */
    val displayAllowed: Boolean get() = consents.all { it.decision == true }

    fun sources(
        consumer: MutableSet<ImageSource>,
        visited: MutableSet<ImageFrame> = Collections.newSetFromMap(IdentityHashMap()),
    ) {
        // Identity semantics avoid the data class's recursive structural equals, and an instance
        // reached twice is walked only once.
        if (!visited.add(this)) return
        source?.let(consumer::add)
        background?.sources(consumer, visited)
        foreground?.sources(consumer, visited)
    }

    fun workingBytes(width: Int, height: Int): Long {
        source?.let { source ->
            // Largest power-of-two subsample that still covers the requested size
            var scale = 1
            // For example, a 1000x800 source requested at 200x150 stops at scale 4, because 125 is
            // less than 200. That gives 250x200 pixels at 8 bytes each, or 400000.
            while ((source.width / (scale * 2)) >= width && (source.height / (scale * 2)) >= height) {
                scale *= 2
            }
            val scaledWidth = (source.width.toLong() + scale - 1) / scale
            return (source.height.toLong() + scale - 1) / scale * scaledWidth * 8L
        }
        val outputBytes = width.toLong() * height * 4L
        val foregroundBytes = foreground?.workingBytes(
            max(1, ceil(foreground.width.toDouble() * width / this.width).toInt()),
            max(1, ceil(foreground.height.toDouble() * height / this.height).toInt()),
        ) ?: 0L
        // The background bitmap is recycled before the foreground is decoded, so the peak is the
        // larger child plus this frame's ARGB_8888 output at 4 bytes per pixel.
        return max(background?.workingBytes(width, height) ?: 0L, foregroundBytes) + outputBytes
    }
}
