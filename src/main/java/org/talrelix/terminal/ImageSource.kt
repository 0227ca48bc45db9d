package org.talrelix.terminal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.InflaterInputStream

/** An inline image: an encoded image file (format 100) or DEFLATE-compressed raw RGB/RGBA pixels. */
data class ImageSource(
    val bytes: ImageBytes,
    val width: Int,
    val height: Int,
    val format: Int = 100,
    val mime: String? = null,
    /** Number of frames (1 for a still image). */
    val frameCount: Int = 1,
    /** Recorded approval for rendering this inline image. */
    val consent: ImageConsent? = null,
) {
    /** True when this image may be decoded or displayed. */
    val displayAllowed: Boolean
        get() = consent == null || consent.decision == true

    /**
     * The image data: the encoded file as stored for format 100, otherwise
     * inflated raw pixel data.
     */
    fun stream(): InputStream =
        if (format == 100) bytes.input() else InflaterInputStream(bytes.input())

    /**
     * Decode this image to a [android.graphics.Bitmap].
     *
     * Format 100 decodes through BitmapFactory. Any other `format` is raw
     * pixel data (RGB, or RGBA when `format` is 32) that is packed into
     * ARGB_8888 and fed to [Bitmap.createBitmap]. The image is downsampled by
     * powers of two while it stays at least `reqWidth` x `reqHeight`.
     */
    @Throws(IOException::class)
    fun decode(reqWidth: Int, reqHeight: Int): Bitmap {
        check(displayAllowed) { "Inline image consent is required before decoding" }
        var inSampleSize = 1
        val width = width
        val height = height

        while (width / (inSampleSize * 2) >= reqWidth &&
            height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2
        }

        return when (format) {
            100 -> {
                stream().use { ins ->
                    BitmapFactory.decodeStream(ins, null, BitmapFactory.Options().apply {
                        this.inSampleSize = inSampleSize
                    }) ?: throw IllegalArgumentException("EINVAL:invalid image")
                }
            }

            else -> {
                if (width <= 0 || height <= 0) {
                    throw IllegalArgumentException("EINVAL:invalid image size")
                }
                val dstWidth = ((width.toLong() + inSampleSize - 1) / inSampleSize).toInt()
                val dstHeight = ((height.toLong() + inSampleSize - 1) / inSampleSize).toInt()
                val pixelCount = dstWidth.toLong() * dstHeight.toLong()
                if (pixelCount > Int.MAX_VALUE) {
                    throw IllegalArgumentException("EINVAL:invalid image size")
                }
                val outPixels = IntArray(pixelCount.toInt())
                val ins = stream().let {
                    if (it is BufferedInputStream) it else BufferedInputStream(it, DecompressorBufferSize)
                }
                ins.use { ins ->
                    for (srcY in 0 until height) {
                        for (srcX in 0 until width) {
                            val r = ins.read()
                            val g = ins.read()
                            val b = ins.read()
                            val a = if (format == 32) ins.read() else 0xFF

                            if (r < 0 || g < 0 || b < 0 || a < 0) {
                                throw IllegalArgumentException("EINVAL:short pixel data")
                            }

                            if (srcX % inSampleSize == 0 && srcY % inSampleSize == 0) {
                                val dstX = srcX / inSampleSize
                                val dstY = srcY / inSampleSize
                                outPixels[dstY * dstWidth + dstX] = (a shl 24) or (r shl 16) or (g shl 8) or b
                            }
                        }
                    }

                    if (ins.read() != -1) {
                        throw IllegalArgumentException("EINVAL:excess pixel data")
                    }
                }

                return Bitmap.createBitmap(outPixels, dstWidth, dstHeight, Bitmap.Config.ARGB_8888)
            }
        }
    }

    companion object {
        private const val DecompressorBufferSize = 4096
    }
}
