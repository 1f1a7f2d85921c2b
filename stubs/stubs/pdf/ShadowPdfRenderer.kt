/*
 * Stand-in for android.graphics.pdf.PdfRenderer and its Page, whose native PDFium Robolectric
 * cannot run: Robolectric shadows (registered in robolectric.properties) that open the document,
 * measure and render its pages with Apache PDFBox.
 */
package stubs.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.awt.image.BufferedImage
import java.io.FileInputStream
import java.nio.ByteBuffer

/**
 * Reads the whole descriptor into one PDFBox document when it is built. Pages reach that document
 * through this shadow, and only one page may be open at a time.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var realRenderer: PdfRenderer
    internal var document: PDDocument? = null
    private var openPage: PdfRenderer.Page? = null

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        // Read with positional reads: the descriptor stays open and its offset untouched.
        val channel = FileInputStream(input.fileDescriptor).channel
        val bytes = ByteBuffer.allocate(channel.size().toInt())
        while (bytes.hasRemaining() && channel.read(bytes, bytes.position().toLong()) >= 0) Unit
        document = PDDocument.load(bytes.array())
    }

    @Implementation
    fun getPageCount(): Int = openDocument().numberOfPages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page {
        if (index !in 0 until getPageCount()) throw IllegalArgumentException("Invalid page index")
        check(openPage == null) { "Current page not closed" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index)
        ).also { openPage = it }
    }

    /**
     * Android's PdfRenderer also closes the ParcelFileDescriptor it was given. This stub leaves
     * that descriptor open.
     */
    @Implementation
    fun close() {
        openDocument().close()
        document = null
    }

    internal fun openDocument(): PDDocument = document ?: throw IllegalStateException("Already closed")

    internal fun pageClosed() {
        openPage = null
    }

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        private lateinit var renderer: ShadowPdfRenderer
        private var index = 0

        @Implementation
        fun __constructor__(outer: PdfRenderer, index: Int) {
            renderer = Shadow.extract(outer)
            this.index = index
        }

        @Implementation
        fun getIndex(): Int = index

        /** The page size in points (1/72 inch), turned as the page's rotation says. */
        @Implementation
        fun getWidth(): Int = size().first

        @Implementation
        fun getHeight(): Int = size().second

        private fun size(): Pair<Int, Int> {
            val page = renderer.openDocument().getPage(index)
            val w = page.cropBox.width.toInt()
            val h = page.cropBox.height.toInt()
            return if (page.rotation % 180 == 0) w to h else h to w
        }

        /**
         * Draws the page over the bitmap's content, scaled to fill [destClip] (the whole bitmap
         * when null). Only the default transform is served.
         */
        @Implementation
        fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            // Android's PdfRenderer applies any transform matrix. This stub throws for every
            // transform but the identity. It also ignores renderMode, where Android rejects any
            // value other than the display and print modes. It does not check the bitmap's config
            // either, which Android requires to be ARGB_8888.
            if (transform != null && !transform.isIdentity) throw UnsupportedOperationException("transform")
            val clip = destClip ?: Rect(0, 0, destination.width, destination.height)
            val w = clip.width()
            val h = clip.height()
            val pixels = IntArray(w * h)
            destination.getPixels(pixels, 0, w, clip.left, clip.top, w, h)
            val image = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
            image.setRGB(0, 0, w, h, pixels, 0, w)
            val graphics = image.createGraphics()
            try {
                PDFRenderer(renderer.openDocument())
                    .renderPageToGraphics(index, graphics, w / getWidth().toFloat(), h / getHeight().toFloat())
            } finally {
                graphics.dispose()
            }
            image.getRGB(0, 0, w, h, pixels, 0, w)
            destination.setPixels(pixels, 0, w, clip.left, clip.top, w, h)
        }

        @Implementation
        fun close() {
            renderer.pageClosed()
        }
    }
}
