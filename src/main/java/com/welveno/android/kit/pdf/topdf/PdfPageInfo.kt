/*
 * Turns one image into one PDF page. A Builder holds the page size, image size, margins and one
 * image source, and PdfPageInfo copies them into read-only fields. drawPage decodes the source and
 * reads its orientation. It then scales and rotates the bitmap, opens a page sized from the
 * rotated result, draws the bitmap at a margin-based offset and closes the page. The caller must
 * pass an open PdfDocument and must not have another page started on it, since drawPage calls
 * startPage and finishPage itself.
 */
package com.welveno.android.kit.pdf.topdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri

import com.welveno.android.kit.utils.BitmapUtils
import com.welveno.android.kit.utils.BitmapUtils.rotate
import com.welveno.android.kit.utils.BitmapUtils.scaleByOrientation

import java.io.File
import kotlin.math.max

class PdfPageInfo(
    val context: Context,
    builder: Builder
) {
    companion object {
        /**
         * Reference box for aspect-preserving fits when no explicit size or sentinel matches.
         */
        const val defaultWidth = 1080
        const val defaultHeight = 1920
    }

    val pageWidth = builder.pageWidth
    val pageHeight = builder.pageHeight
    val imageWidth = builder.imageWidth
    val imageHeight = builder.imageHeight
    val topMargin = builder.topMargin
    val rightMargin = builder.rightMargin
    val bottomMargin = builder.bottomMargin
    val leftMargin = builder.leftMargin

    // Image sources, checked in this order by retrieveSource
    val sourceBitmap: Bitmap? = builder.sourceBitmap
    val sourceUri: Uri? = builder.sourceUri
    val sourceFile: File? = builder.sourceFile
    val sourcePath: String? = builder.sourcePath

    /**
     * Sizes come in as pairs of values that act as modes: both positive means that exact size;
     * both -1 means the page-size result; both -2 means the source size minus 5 on each axis.
     * Anything else, including the Builder's default of 0, fits the source inside 1080x1920
     * keeping its aspect ratio. For example, 2160x1920 gives scaleX 2 and scaleY 1, so scale is 2
     * and the result is 1080x960.
     */
    fun calculateImageSize(sourceBitmap: Bitmap): Pair<Int, Int> {
        return when {
            imageWidth > 0 && imageHeight > 0 -> imageWidth to imageHeight
            imageWidth == -1 && imageHeight == -1 -> calculatePageSize(sourceBitmap)
            imageWidth == -2 && imageHeight == -2 -> sourceBitmap.width - 5 to sourceBitmap.height - 5
            else -> {
                val scaleX: Float = (sourceBitmap.width.toFloat()) / (defaultWidth.toFloat())
                val scaleY: Float = (sourceBitmap.height.toFloat()) / (defaultHeight.toFloat())
                val scale = max(scaleX, scaleY)
                // scaleX is 0 only when the bitmap width is 0; that axis then falls back to the
                // default dimension.
                val width = if (scaleX != 0f) (sourceBitmap.width / scale).toInt() else defaultWidth
                val height = if (scaleY != 0f) (sourceBitmap.height / scale).toInt() else defaultHeight
                width to height
            }
        }
    }

    /**
     * Sources are tried in a fixed order: bitmap, uri, file, path. The first non-null one wins
     * even if decoding it returns null, and null comes back when no source is set.
     */
    fun retrieveSource(): Bitmap? {
        return sourceBitmap
            ?: if (sourceUri != null) {
                BitmapUtils.decodeUri(context, sourceUri)
            } else if (sourceFile != null) {
                BitmapFactory.decodeFile(sourceFile.absolutePath)
            } else {
                sourcePath?.let {
                    BitmapFactory.decodeFile(it)
                }
            }
    }

    /**
     * Follows the same source order as retrieveSource. A supplied bitmap is treated as orientation
     * 0. This is a getter, so each read repeats the lookup.
     */
    val sourceOrientation: Int
        get() = if (sourceBitmap != null) {
            0
        } else if (sourceUri != null) {
            BitmapUtils.getOrientation(context, sourceUri)
        } else {
            sourceFile?.run {
                BitmapUtils.getOrientation(this)
            } ?: sourcePath?.let {
                BitmapUtils.getOrientation(File(it))
            } ?: 0
        }

    fun checkSource() {}

    /**
     * Same modes as calculateImageSize, except -1 here means the bitmap's own size. Both positive
     * gives that exact page size; any other pair fits the bitmap inside 1080x1920.
     */
    fun calculatePageSize(sourceBitmap: Bitmap): Pair<Int, Int> {
        return if (pageWidth > 0 && pageHeight > 0) {
            pageWidth to pageHeight
        } else if (pageWidth == -1 && pageHeight == -1) {
            sourceBitmap.width to sourceBitmap.height
        } else {
            val scaleX: Float = (sourceBitmap.width.toFloat()) / (defaultWidth.toFloat())
            val scaleY: Float = (sourceBitmap.height.toFloat()) / (defaultHeight.toFloat())
            val scale = max(scaleX, scaleY)
            val width = if (scaleX != 0f) (sourceBitmap.width / scale).toInt() else defaultWidth
            val height = if (scaleY != 0f) (sourceBitmap.height / scale).toInt() else defaultHeight
            width to height
        }
    }

    /**
     * Both sizes are recomputed from the bitmap passed in, which drawPage supplies as the rotated
     * bitmap. A margin is kept only if it is positive and the image plus both opposing margins fit
     * the page. Otherwise the offset is the margin minus the opposite margin, floored at 0. For
     * example, a 1080 page, a 1000 image and left/right margins of 50 give 1100 > 1080, so left
     * becomes max(0, 0) = 0.
     */
    fun calculateCanvasTopLeft(sourceBitmap: Bitmap): Pair<Int, Int> {
        val imageSize = calculateImageSize(sourceBitmap)
        val pageSize = calculatePageSize(sourceBitmap)
        val left =
            if (leftMargin > 0 && imageSize.first + rightMargin + leftMargin <= pageSize.first) leftMargin else (leftMargin - rightMargin).coerceAtLeast(0)
        val top =
            if (topMargin > 0 && imageSize.second + topMargin + bottomMargin <= pageSize.second) topMargin else (topMargin - bottomMargin).coerceAtLeast(0)
        return left to top
    }

    /**
     * Throws PdfBusinessException when no source decodes or rotation returns null. In both cases
     * no page is started.
     */
    fun drawPage(pdf: PdfDocument, pageNumber: Int) {
        checkSource()
        val sourceBitmap = retrieveSource() ?: throw PdfBusinessException(
            PdfBusinessException.ErrorCodeSourceEmpty,
            "source is empty."
        )
        val orientation = this.sourceOrientation

        val imageSize = calculateImageSize(sourceBitmap)
        // Orientation goes to the scale step as well as to rotate.
        val scaledSrc = sourceBitmap.scaleByOrientation(
            orientation,
            imageSize.first,
            imageSize.second
        )
        val targetBmp = scaledSrc.rotate(orientation)
            ?: throw PdfBusinessException(
                PdfBusinessException.ErrorCodeConvertBitmap,
                "convert sourceBitmap error"
            )

        // Sizing the page from the rotated bitmap makes the -1 mode match the rotated dimensions
        // rather than the raw source.
        val pageSize = calculatePageSize(targetBmp)
        val pageInfo = PdfDocument.PageInfo.Builder(
            pageSize.first,
            pageSize.second,
            pageNumber
        ).create()
        // startPage and finishPage must stay paired; throwing between them would leave the page
        // open on pdf.
        val page = pdf.startPage(pageInfo)
        val canvas = page.canvas
        val topLeft = calculateCanvasTopLeft(targetBmp)
        canvas.drawBitmap(
            targetBmp,
            topLeft.first.toFloat(),
            topLeft.second.toFloat(),
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        pdf.finishPage(page)
    }

    /**
     * Defaults: page size from PdfPageSize.Default, image size 0 (which selects the fit-to-default
     * branch) and zero margins. Each companion factory sets exactly one source.
     */
    class Builder {
        internal var pageWidth: Int = PdfPageSize.Default.width
        internal var pageHeight: Int = PdfPageSize.Default.height
        internal var imageWidth: Int = 0
        internal var imageHeight: Int = 0
        internal var topMargin: Int = 0
        internal var rightMargin: Int = 0
        internal var bottomMargin: Int = 0
        internal var leftMargin: Int = 0
        internal var sourceBitmap: Bitmap? = null
        internal var sourceUri: Uri? = null
        internal var sourceFile: File? = null
        internal var sourcePath: String? = null

        companion object {
            fun fromBitmap(source: Bitmap): Builder = Builder().also {
                it.sourceBitmap = source
            }

            fun fromUri(source: Uri): Builder = Builder().also {
                it.sourceUri = source
            }

            fun fromFile(source: File): Builder = Builder().also {
                it.sourceFile = source
            }

            fun fromPath(source: String): Builder = Builder().also {
                it.sourcePath = source
            }
        }

        fun setPageSize(width: Int, height: Int): Builder {
            this.pageWidth = width
            this.pageHeight = height
            return this
        }

        fun setPageSize(pageSize: PdfPageSize): Builder {
            this.pageWidth = pageSize.width
            this.pageHeight = pageSize.height
            return this
        }

        fun setImageSize(width: Int, height: Int): Builder {
            this.imageWidth = width
            this.imageHeight = height
            return this
        }

        fun setImageSize(imageSize: PdfImageSize): Builder {
            this.imageWidth = imageSize.width
            this.imageHeight = imageSize.height
            return this
        }

        /**
         * Named parameters default to 0, so any side left out of a call is reset to 0 rather than
         * kept.
         */
        fun setMargin(
            left: Int = 0,
            top: Int = 0,
            right: Int = 0,
            bottom: Int = 0
        ): Builder {
            this.leftMargin = left
            this.topMargin = top
            this.rightMargin = right
            this.bottomMargin = bottom
            return this
        }

        fun setMarginLeft(value: Int): Builder {
            this.leftMargin = value
            return this
        }

        fun setMarginTop(value: Int): Builder {
            this.topMargin = value
            return this
        }

        fun setMarginRight(value: Int): Builder {
            this.rightMargin = value
            return this
        }

        fun setMarginBottom(value: Int): Builder {
            this.bottomMargin = value
            return this
        }

        /**
         * The new PdfPageInfo copies every value when it is built, so later changes to this
         * Builder do not affect it.
         */
        fun build(context: Context): PdfPageInfo {
            return PdfPageInfo(context, this)
        }
    }
}
