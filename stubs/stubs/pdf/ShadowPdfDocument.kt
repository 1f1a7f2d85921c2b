/*
 * Stand-in for android.graphics.pdf.PdfDocument, whose native writer Robolectric cannot run: a
 * Robolectric shadow (registered in robolectric.properties) that gives each page a canvas over a
 * bitmap of the page's size and writes the finished pages, as images, to a real PDF with Apache
 * PDFBox.
 */
package stubs.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.awt.image.BufferedImage
import java.io.OutputStream

/**
 * Draws each page onto a bitmap of the page's size and, on writeTo, adds the finished pages to a
 * PDFBox document in the order they were finished. Android's PdfDocument keeps the drawn content
 * as vectors. This stub instead stores every page as a single lossless raster image, at one pixel
 * per point.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pageBitmaps = mutableMapOf<PdfDocument.Page, Bitmap>()
    private val finished = mutableListOf<Pair<PdfDocument.PageInfo, Bitmap>>()
    private var currentPage: PdfDocument.Page? = null
    private var closed = false

    @Implementation
    fun __constructor__() = Unit

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        check(!closed) { "document is closed!" }
        check(currentPage == null) { "current page not finished!" }
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888)
        val page = ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas(bitmap)),
            ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo)
        )
        pageBitmaps[page] = bitmap
        currentPage = page
        return page
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        check(!closed) { "document is closed!" }
        require(page === currentPage) { "invalid page" }
        finished.add(page.info to pageBitmaps.remove(page)!!)
        currentPage = null
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        check(!closed) { "document is closed!" }
        check(currentPage == null) { "current page not finished!" }
        PDDocument().use { document ->
            for ((info, bitmap) in finished) {
                val width = info.pageWidth.toFloat()
                val height = info.pageHeight.toFloat()
                val page = PDPage(PDRectangle(width, height))
                document.addPage(page)
                val image = LosslessFactory.createFromImage(document, bitmap.toBufferedImage())
                PDPageContentStream(document, page).use { it.drawImage(image, 0f, 0f, width, height) }
            }
            document.save(out)
        }
    }

    @Implementation
    fun close() {
        closed = true
        finished.clear()
    }

    private fun Bitmap.toBufferedImage(): BufferedImage {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)
        return BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).apply {
            setRGB(0, 0, this@toBufferedImage.width, this@toBufferedImage.height, pixels, 0, this@toBufferedImage.width)
        }
    }
}
