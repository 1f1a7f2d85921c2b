// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper; not served
// here): shows a bitmap fitted in the view with a crop frame that is dragged by its edges, corners
// or middle, and crops the bitmap to that frame.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Unlike the library's view, there is no rotation, flipping, auto-zoom or fixed aspect ratio, and
 * only a dimmed mask and a plain frame rectangle are drawn, without the library's guidelines or
 * corner marks.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var bitmap: Bitmap? = null

    /** Where the bitmap is drawn, in view coordinates. */
    private val imageRect = RectF()

    /** The crop frame, in bitmap coordinates. */
    private val cropRect = RectF()

    private val touchSlop = 24 * resources.displayMetrics.density
    private var dragLeft = false
    private var dragTop = false
    private var dragRight = false
    private var dragBottom = false
    private var dragAll = false
    private var lastX = 0f
    private var lastY = 0f

    private val maskPaint = Paint().apply { color = 0x99000000.toInt() }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    /** Shows [bitmap] with the crop frame 10% inside each of its edges. */
    fun setImageBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()
        cropRect.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f)
        updateImageRect()
        invalidate()
    }

    /** The part of the bitmap inside the crop frame. */
    fun getCroppedImage(): Bitmap {
        // With no bitmap set this throws IllegalStateException, whereas the library's
        // getCroppedImage returns null.
        val source = bitmap ?: throw IllegalStateException("no image set")
        val x = cropRect.left.roundToInt().coerceIn(0, source.width - 1)
        val y = cropRect.top.roundToInt().coerceIn(0, source.height - 1)
        val w = cropRect.width().roundToInt().coerceIn(1, source.width - x)
        val h = cropRect.height().roundToInt().coerceIn(1, source.height - y)
        return Bitmap.createBitmap(source, x, y, w, h)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateImageRect()
    }

    private fun updateImageRect() {
        val b = bitmap ?: return
        if (width == 0 || height == 0) return
        val scale = minOf(width / b.width.toFloat(), height / b.height.toFloat())
        val dw = b.width * scale
        val dh = b.height * scale
        imageRect.set((width - dw) / 2, (height - dh) / 2, (width + dw) / 2, (height + dh) / 2)
    }

    private fun scale(): Float = bitmap?.let { imageRect.width() / it.width } ?: 1f

    private fun cropOnView(): RectF {
        val s = scale()
        return RectF(
            imageRect.left + cropRect.left * s, imageRect.top + cropRect.top * s,
            imageRect.left + cropRect.right * s, imageRect.top + cropRect.bottom * s
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val b = bitmap ?: return
        if (imageRect.isEmpty) updateImageRect()
        val matrix = Matrix().apply {
            setScale(scale(), scale())
            postTranslate(imageRect.left, imageRect.top)
        }
        canvas.drawBitmap(b, matrix, null)
        val frame = cropOnView()
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, maskPaint)
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, maskPaint)
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, maskPaint)
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, maskPaint)
        canvas.drawRect(frame, framePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val b = bitmap ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val frame = cropOnView()
                val x = event.x
                val y = event.y
                val inY = y > frame.top - touchSlop && y < frame.bottom + touchSlop
                val inX = x > frame.left - touchSlop && x < frame.right + touchSlop
                dragLeft = inY && abs(x - frame.left) < touchSlop
                dragRight = inY && abs(x - frame.right) < touchSlop
                dragTop = inX && abs(y - frame.top) < touchSlop
                dragBottom = inX && abs(y - frame.bottom) < touchSlop
                dragAll = !(dragLeft || dragRight || dragTop || dragBottom) && frame.contains(x, y)
                lastX = x
                lastY = y
                val grabbed = dragLeft || dragRight || dragTop || dragBottom || dragAll
                if (grabbed) parent?.requestDisallowInterceptTouchEvent(true)
                return grabbed
            }
            MotionEvent.ACTION_MOVE -> {
                val s = scale()
                val dx = (event.x - lastX) / s
                val dy = (event.y - lastY) / s
                lastX = event.x
                lastY = event.y
                moveFrame(dx, dy, b.width.toFloat(), b.height.toFloat())
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragLeft = false; dragTop = false; dragRight = false; dragBottom = false
                dragAll = false
                return true
            }
        }
        return false
    }

    private fun moveFrame(dx: Float, dy: Float, maxW: Float, maxH: Float) {
        // The frame keeps at least a tenth of the image on each side and stays inside the image.
        val minW = maxW / 10
        val minH = maxH / 10
        if (dragAll) {
            val ox = dx.coerceIn(-cropRect.left, maxW - cropRect.right)
            val oy = dy.coerceIn(-cropRect.top, maxH - cropRect.bottom)
            cropRect.offset(ox, oy)
            return
        }
        if (dragLeft) cropRect.left = (cropRect.left + dx).coerceIn(0f, cropRect.right - minW)
        if (dragRight) cropRect.right = (cropRect.right + dx).coerceIn(cropRect.left + minW, maxW)
        if (dragTop) cropRect.top = (cropRect.top + dy).coerceIn(0f, cropRect.bottom - minH)
        if (dragBottom) cropRect.bottom = (cropRect.bottom + dy).coerceIn(cropRect.top + minH, maxH)
    }
}
