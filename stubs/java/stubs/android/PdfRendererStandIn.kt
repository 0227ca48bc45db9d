// Stand-in: the device's PDF renderer (android.graphics.pdf.PdfRenderer and its Page) under
// Robolectric, which shadows neither; on the host the framework's own code stops at libcore calls
// and PDFium natives it lacks. It opens the document from the descriptor with Apache PDFBox, answers
// the page count and the page sizes in points, and draws a page into the bitmap as PDFBox renders
// it (over what the bitmap holds, scaled to the clip or bitmap, or through the given matrix); a file
// PDFBox can't read throws its IOException. Use with
// @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.Page::class]).
package stubs.android

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.apache.pdfbox.rendering.RenderDestination
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import java.awt.Color
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.FileInputStream

@Implements(PdfRenderer::class)
class PdfRendererStandIn {
    @RealObject lateinit var renderer: PdfRenderer
    private lateinit var input: ParcelFileDescriptor
    private lateinit var document: PDDocument
    private lateinit var drawer: PDFRenderer

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        // The descriptor stays the renderer's until close, as on the device.
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
        drawer = PDFRenderer(document)
        this.input = input
    }

    @Implementation
    fun getPageCount(): Int = document.numberOfPages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = Shadow.newInstance(PdfRenderer.Page::class.java,
        arrayOf<Class<*>>(PdfRenderer::class.java, Int::class.javaPrimitiveType!!), arrayOf<Any>(renderer, index))

    @Implementation
    fun close() {
        document.close()
        input.close()
    }

    @Implements(PdfRenderer.Page::class)
    class Page {
        private lateinit var owner: PdfRendererStandIn
        private var index = 0

        @Implementation
        fun __constructor__(renderer: PdfRenderer, index: Int) {
            owner = Shadow.extract(renderer)
            this.index = index
        }

        /** The page's crop box in points, turned as the page is. */
        private fun size(): Pair<Float, Float> {
            val page = owner.document.getPage(index)
            val box = page.cropBox
            return if (page.rotation % 180 == 0) box.width to box.height else box.height to box.width
        }

        @Implementation
        fun getWidth(): Int = size().first.toInt()

        @Implementation
        fun getHeight(): Int = size().second.toInt()

        @Implementation
        fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            val width = destination.width
            val height = destination.height
            val clip = destClip ?: Rect(0, 0, width, height)
            val layer = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
            val graphics = layer.createGraphics()
            graphics.background = Color(0, 0, 0, 0)
            graphics.clipRect(clip.left, clip.top, clip.width(), clip.height())
            var scaleX = 1f
            var scaleY = 1f
            if (transform == null) {
                graphics.translate(clip.left, clip.top)
                val (pageWidth, pageHeight) = size()
                scaleX = clip.width() / pageWidth
                scaleY = clip.height() / pageHeight
            } else {
                val m = FloatArray(9).also { transform.getValues(it) }
                graphics.transform(AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X], m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]))
            }
            val target = if (renderMode == PdfRenderer.Page.RENDER_MODE_FOR_PRINT) RenderDestination.PRINT else RenderDestination.VIEW
            owner.drawer.renderPageToGraphics(index, graphics, scaleX, scaleY, target)
            graphics.dispose()
            // Drawn over the bitmap's pixels, as the device's renderer draws.
            val pixels = IntArray(width * height)
            destination.getPixels(pixels, 0, width, 0, 0, width, height)
            val under = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
            under.setRGB(0, 0, width, height, pixels, 0, width)
            under.createGraphics().apply { drawImage(layer, 0, 0, null); dispose() }
            under.getRGB(0, 0, width, height, pixels, 0, width)
            destination.setPixels(pixels, 0, width, 0, 0, width, height)
        }

        @Implementation
        fun close() {}
    }
}
