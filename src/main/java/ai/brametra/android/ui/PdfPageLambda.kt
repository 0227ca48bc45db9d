/*
 * Draws one page of a shared, already-open PdfRenderer as a full-width image in a lazy list, which
 * calls invoke with the item scope and a zero-based page index. The rendered bitmap is reused
 * across recompositions.
 */
package ai.brametra.android.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap

/**
 * One PDF page as a lazy list item: the page at index `p`, rendered to a bitmap
 * [widthPx] pixels wide.
 */
class PdfPageLambda(
    private val renderer: PdfRenderer,
    private val widthPx: Int,
) {
    @Composable
    operator fun invoke(it: LazyItemScope, p: Int) {
        // Render once per renderer and page index, keeping the page's aspect ratio, on a
        // white background. The renderer can only have one page open at a time.
        val bmp = remember(renderer, p) {
            synchronized(renderer) {
                // use closes the page while the lock is still held, so the next item can open its
                // own page.
                renderer.openPage(p).use { page ->
                    val b = Bitmap.createBitmap(
                        widthPx,
                        (widthPx.toFloat() * page.height / page.width).toInt(),
                        Bitmap.Config.ARGB_8888,
                    )
                    b.eraseColor(Color.WHITE)
                    page.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    b
                }
            }
        }
        // The label is one-based, so p = 0 reads "Page 1".
        androidx.compose.foundation.Image(
            bitmap = bmp.asImageBitmap(),
            contentDescription = "Page ${p + 1}",
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
