/*
 * Converts each page of a PDF into a JPEG file and returns the absolute paths of the files. The
 * Uri and File overloads open a read-only descriptor and close it with use once the descriptor
 * overload returns. They map a null descriptor or any exception to an empty list. The descriptor
 * overload renders the pages through PdfReader, prepares the output directory, saves every bitmap
 * and then asks the media scanner to index the new files.
 */
package com.welveno.android.kit.pdf.toimg

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import com.welveno.android.kit.utils.BitmapUtils.save
import com.welveno.android.kit.utils.toReadOnlyFd
import java.io.File

object PdfToImage {

    /**
     * 转换PDF
     *
     * @param pdf PDF文件
     * @param outputDir 输出目录
     * @param quality 图片质量
     *
     */
    fun convert(context: Context, pdf: Uri, outputDir: File, quality: Quality): List<String> {
        return try {
            val fd = pdf.toReadOnlyFd(context)
            if (fd != null) fd.use { convert(context, it, outputDir, quality) } else emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun convert(context: Context, pdf: File, outputDir: File, quality: Quality): List<String> {
        return try {
            val fd = pdf.toReadOnlyFd()
            if (fd != null) fd.use { convert(context, it, outputDir, quality) } else emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun convert(
        context: Context,
        pdf: ParcelFileDescriptor,
        outputDir: File,
        quality: Quality
    ): List<String> {
        val reader = PdfReader()
        val bitmaps = reader.readPdf(context, pdf, quality.quality)
        reader.release()
        // This also covers rendering failures, because PdfReader reports them as an empty list.
        if (bitmaps.isEmpty()) return emptyList()
        // An existing path that is not a directory is rejected; a missing one is made below.
        if (outputDir.exists() && !outputDir.isDirectory) {
            Log.e("PdfToImage", "$outputDir is not directory")
            return emptyList()
        }
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        // If saving any page throws, the result is empty even though the files saved before it
        // stay on disk.
        return try {
            mutableListOf<String>().apply {
                bitmaps.forEachIndexed { index, bitmap ->
                    val imageFile = File(
                        outputDir, "pdf2img_${System.currentTimeMillis()}_${index}.jpg"
                    ).also {
                        bitmap.save(it)
                    }
                    add(imageFile.absolutePath)
                }
            }.also {
                MediaScannerConnection.scanFile(context, it.toTypedArray(), null, null)
            }
        } catch (_: Exception) {
            emptyList()
        }
    }
}
