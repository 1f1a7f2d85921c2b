/*
 * Round-trips between PDF and images. PdfToImage.convert renders each page of a PDFBox-built PDF
 * into a JPEG file and returns the paths. ImageToPdf builds a PDF from pages described by
 * PdfPageInfo, which PDFBox then reads back to count pages and sample colours. Each PDFBox
 * document is closed by use before the code under test reads the saved file.
 */
package com.welveno.android.kit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.welveno.android.kit.pdf.toimg.PdfToImage
import com.welveno.android.kit.pdf.toimg.Quality
import com.welveno.android.kit.pdf.topdf.ImageToPdf
import com.welveno.android.kit.pdf.topdf.PdfPageInfo
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PdfConversionTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dir = context.cacheDir

    @Test
    fun pdfToImageWritesOneJpgPerPage() {
        val pdf = File(dir, "three.pdf")
        PDDocument().use { doc ->
            repeat(3) {
                // Three 200 by 100 point pages, each filled entirely with blue, so any sampled
                // pixel should be blue.
                val page = PDPage(PDRectangle(200f, 100f)).also(doc::addPage)
                PDPageContentStream(doc, page).use { it.setNonStrokingColor(java.awt.Color.BLUE); it.addRect(0f, 0f, 200f, 100f); it.fill() }
            }
            doc.save(pdf)
        }
        val out = File(dir, "pages").apply { mkdirs() }

        val images = PdfToImage.convert(context, pdf, out, Quality.Medium)

        assertEquals(3, images.size)
        assertEquals(3, out.listFiles()!!.count { it.extension == "jpg" })
        val first = BitmapFactory.decodeFile(images[0])
        // Expected scale is screen dpi over 72 points per inch times the quality factor. Say the
        // density is 160 dpi and the factor is 1: the scale is about 2.22, so the 200-point width
        // becomes 444 pixels.
        val scale = context.resources.displayMetrics.densityDpi / (72f * Quality.Medium.quality)
        assertEquals((200 * scale).toInt(), first.width)
        // Loose bounds on the centre pixel allow for JPEG compression shifting the colour.
        val middle = first.getPixel(first.width / 2, first.height / 2)
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 50)
    }

    @Test
    fun pdfToImageMakesAMissingOutputFolder() {
        val pdf = File(dir, "one.pdf")
        PDDocument().use { doc -> doc.addPage(PDPage(PDRectangle(200f, 100f))); doc.save(pdf) }
        // Neither new nor pages exists yet, so convert has to create both levels.
        val out = File(dir, "new/pages")

        assertEquals(1, PdfToImage.convert(context, pdf, out, Quality.Medium).size)
        assertEquals(1, out.list()!!.size)
    }

    @Test
    fun imageToPdfMakesOnePagePerImage() = runBlocking {
        // Two solid 300 by 400 PNGs, red then green, written at quality 100.
        val images = listOf(Color.RED, Color.GREEN).mapIndexed { i, color ->
            File(dir, "img$i.png").apply {
                val bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        val builder = ImageToPdf.Builder().output(File(dir, "out.pdf"))
        // Pages are added in list order, so the green image is expected on page index 1.
        images.forEach { builder.newPage(PdfPageInfo.Builder.fromFile(it).build(context)) }

        // The non-null assertion makes a null result fail the test.
        val pdf = builder.build().convert(context)!!

        PDDocument.load(pdf).use { doc ->
            assertEquals(2, doc.numberOfPages)
            // Renders the second page at a tenth of its scale and samples a point a quarter in
            // from the top-left. The mask drops alpha before the comparison with pure green.
            val page = PDFRenderer(doc).renderImage(1, 0.1f)
            assertEquals(0x00ff00, page.getRGB(page.width / 4, page.height / 4) and 0xffffff)
        }
    }
}
