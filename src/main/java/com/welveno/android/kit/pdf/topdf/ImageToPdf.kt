/*
 * Builds a PDF from an ordered list of page descriptions and writes it to a chosen file. Builder
 * collects the output file and the pages, and it refuses to build without either one. On the IO
 * dispatcher, convert lets each PdfPageInfo draw its page with its index, then replaces any
 * existing file and writes the document. It asks the media scanner to index the file and returns
 * that file, or null if any step throws.
 */
package com.welveno.android.kit.pdf.topdf

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.media.MediaScannerConnection
import com.welveno.android.kit.utils.safeClose
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageToPdf private constructor(builder: Builder) {
    private val outputFile: File? = builder.output
    private val pageInfoList: List<PdfPageInfo> = builder.pageInfoList
    suspend fun convert(context: Context): File? {
        return if (outputFile == null) null else withContext(Dispatchers.IO) {
            val document = PdfDocument()
            var targetStream: FileOutputStream? = null
            try {
                pageInfoList.forEachIndexed { index, info ->
                    info.drawPage(document, index)
                }
                // The existing file is deleted before the stream opens, so it is already gone if
                // the write then fails.
                if (outputFile.exists()) {
                    outputFile.delete()
                }
                targetStream = FileOutputStream(outputFile)
                document.writeTo(targetStream)
                document.close()
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(outputFile.absolutePath),
                    null,
                    null
                )
                outputFile
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                // The stream is closed whether or not the write succeeds, while the document is
                // closed only on the success path.
                targetStream?.safeClose()
            }
        }
    }


    class Builder {
        internal var output: File? = null
        internal val pageInfoList: MutableList<PdfPageInfo> = mutableListOf()
        fun output(file: File): Builder {
            output = file
            return this
        }

        fun newPage(pageInfo: PdfPageInfo): Builder {
            pageInfoList.add(pageInfo)
            return this
        }

        fun build(): ImageToPdf {
            if (output == null) {
                throw IllegalArgumentException("output file is not set")
            }
            if (pageInfoList.isEmpty()) {
                throw IllegalArgumentException("pageInfo must add.")
            }
            return ImageToPdf(this)
        }
    }

}
