/*
 * Renders every page of a PDF into ARGB_8888 bitmaps sized from the screen density. The Uri and
 * path overloads open a read-only ParcelFileDescriptor, pass it to the descriptor overload and
 * close it afterwards, turning any failure into an empty list. The descriptor overload keeps its
 * PdfRenderer in a field and publishes pageCount. Both stay set until release() clears them, and
 * each new read releases the previous renderer first.
 */
package com.welveno.android.kit.pdf.toimg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.annotation.WorkerThread
import com.welveno.android.kit.utils.safeClose
import com.welveno.android.kit.utils.toReadOnlyFd
import java.io.Closeable
import java.io.File

class PdfReader : Closeable {
    /**
     * Holds the renderer from the latest read so that close() or release() can close it later.
     */
    private var pdfRenderer: PdfRenderer? = null
    var pageCount = 0
        private set

    @WorkerThread
    fun readPdf(context: Context, pdfUri: Uri, quality: Int): List<Bitmap> {
        val pfd: ParcelFileDescriptor? = try {
            pdfUri.toReadOnlyFd(context)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return pfd?.let { parcelFileDescriptor ->
            try {
                readPdf(context, parcelFileDescriptor, quality)
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            } finally {
                parcelFileDescriptor.safeClose()
            }
        } ?: emptyList()
    }

    @WorkerThread
    fun readPdf(context: Context, pdfPath: String, quality: Int): List<Bitmap> {
        val pfd: ParcelFileDescriptor? = try {
            File(pdfPath).toReadOnlyFd()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return pfd?.let { parcelFileDescriptor ->
            try {
                readPdf(context, parcelFileDescriptor, quality)
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            } finally {
                parcelFileDescriptor.safeClose()
            }
        } ?: emptyList()
    }

    @WorkerThread
    fun readPdf(
        context: Context,
        fd: ParcelFileDescriptor,
        quality: Int
    ): List<Bitmap> {
        release()
        // The renderer stays open until release()/close() is called
        val renderer = PdfRenderer(fd)
        pdfRenderer = renderer
        pageCount = renderer.pageCount
        return ArrayList<Bitmap>(pageCount).apply {
            for (index in 0 until pageCount) {
                val page = renderer.openPage(index)
                try {
                    // A PDF point is 1/72 inch, so a higher quality gives smaller bitmaps: at 440
                    // dpi and quality 2, the scale is 440/144 ≈ 3.06, so a 612-point-wide page
                    // becomes about 1870 pixels wide.
                    val scale =
                        context.resources.displayMetrics.densityDpi / (72f * quality)
                    val bitmap = Bitmap.createBitmap(
                        (page.width * scale).toInt(),
                        (page.height * scale).toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    page.render(
                        bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                    )
                    add(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failure on any page throws away the pages already rendered; the finally
                    // block still closes that page before returning.
                    return emptyList()
                } finally {
                    page.safeClose()
                }
            }
        }
    }

    override fun close() {
        pdfRenderer?.safeClose()
    }

    /**
     * Unlike close(), this also drops the renderer reference and resets pageCount to 0.
     */
    fun release() {
        close()
        pdfRenderer = null
        pageCount = 0
    }

}
