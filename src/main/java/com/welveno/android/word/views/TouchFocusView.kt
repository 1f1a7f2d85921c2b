/*
 * Draws a focus marker: four L-shaped corner brackets around a square, plus a cross at the center,
 * stroked in white at 5px. startFocus animates mZoom from 1 to 0.8 over 200 ms with an
 * accelerate-decelerate curve, invalidating on every frame, so the marker shrinks toward the
 * center. The geometry uses width for both axes, so the drawing assumes a square view.
 */
package com.welveno.android.word.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.welveno.android.word.R

class TouchFocusView : View {
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        // Property initializers run before this constructor body, so paint and mStrokeWidth (5)
        // are already set here.
        paint.color = context.getColor(R.color.white)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mStrokeWidth
    }

    private val paint: Paint = Paint()
    private var path: Path = Path()
    private var arrows = 0f
    private var radius = 0f
    private var mStrokeWidth = 5F

    override fun onDraw(canvas: Canvas) {
        val halfWidth = width / 2
        // At mZoom 1 and a 200px width: halfWidth 100, radius 100, arrows 50, distance 0, so
        // the corners touch the edges inset by the stroke. At 0.8: radius 80, arrows 40, distance
        // 20.
        radius = halfWidth * mZoom
        arrows = radius / 2
        val distance = halfWidth - radius
        // The same Path object is reused on every draw, so it is cleared first; otherwise earlier
        // frames' segments would pile up.
        path.reset()
        // Top-left bracket: it starts arrows below the corner, rises to the corner, then runs
        // arrows to the right; each corner is pushed inward by distance plus the stroke width.
        path.moveTo(distance + mStrokeWidth, distance + mStrokeWidth + arrows)
        path.lineTo(distance + mStrokeWidth, distance + mStrokeWidth)
        path.lineTo(distance + mStrokeWidth + arrows, distance + mStrokeWidth)

        // Top-right bracket, mirrored horizontally using width minus the same offsets.
        path.moveTo(width - mStrokeWidth - arrows - distance, distance + mStrokeWidth)
        path.lineTo(width - mStrokeWidth - distance, distance + mStrokeWidth)
        path.lineTo(width - mStrokeWidth - distance, distance + arrows + mStrokeWidth)

        // Bottom-right bracket; width is used as the y extent too.
        path.moveTo(width - mStrokeWidth - distance, width - mStrokeWidth - arrows - distance)
        path.lineTo(width - mStrokeWidth - distance, width - mStrokeWidth - distance)
        path.lineTo(width - mStrokeWidth - arrows - distance, width - mStrokeWidth - distance)

        // Bottom-left bracket, drawn from its horizontal arm back to the corner and then up.
        path.moveTo(distance + arrows + mStrokeWidth, width - mStrokeWidth - distance)
        path.lineTo(distance + mStrokeWidth, width - mStrokeWidth - distance)
        path.lineTo(distance + mStrokeWidth, width - arrows - mStrokeWidth - distance)

        // 中心的十字
        path.moveTo(halfWidth - arrows, halfWidth.toFloat())
        // Each arm extends arrows to either side of the center, giving a 100px cross on a 200px
        // view at mZoom 1.
        path.lineTo(arrows + halfWidth, halfWidth.toFloat())
        path.moveTo(halfWidth.toFloat(), halfWidth - arrows)
        path.lineTo(halfWidth.toFloat(), arrows + halfWidth)
        canvas.drawPath(path, paint)
    }

    /**
     * Starts at 1 so the first draw is full size; it stays at 0.8 after an animation until the
     * next startFocus resets it to 1.
     */
    private var mZoom = 1f
    fun startFocus() {
        val zoomAnimator = ValueAnimator.ofFloat(1f, 0.8f)
        zoomAnimator.interpolator = AccelerateDecelerateInterpolator()
        zoomAnimator.duration = 200
        zoomAnimator.addUpdateListener {
            mZoom = it.animatedValue as Float
            invalidate()
        }
        zoomAnimator.start()
    }
}
