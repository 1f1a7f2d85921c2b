/*
 * Draws a Checkable round box on a canvas and animates between its two looks with one float.
 * setChecked stores the state, then either jumps progress straight to 0 or 1 or runs a
 * ValueAnimator from the current progress to that target. Each step invalidates, and onDraw paints
 * the ring, a checked fill whose radius scales with progress, and the tick once progress reaches
 * 1. Colours, duration and stroke width come from the SmoothCheckBox attributes.
 */
package com.welveno.android.word.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import com.welveno.android.word.R

/**
 * A round check box: unchecked it is a ring, checked a filled circle with a tick. setChecked(x,
 * true) animates the change over `duration` ms; a click toggles it with the animation.
 */
class SmoothCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), Checkable {

    private var checked = false

    /** 0 = unchecked look, 1 = checked look. */
    private var progress = 0f
    private var animator: ValueAnimator? = null

    private var colorChecked = Color.parseColor("#FB4846")
    private var colorTick = Color.WHITE
    private var colorUnchecked = Color.WHITE
    private var colorUncheckedStroke = Color.parseColor("#DFDFDF")
    /**
     * Length of the animated change in milliseconds, read from the duration attribute.
     */
    private var duration = 300
    private var strokeWidth = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tickPath = Path()

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox)
        colorChecked = attributes.getColor(R.styleable.SmoothCheckBox_color_checked, colorChecked)
        colorTick = attributes.getColor(R.styleable.SmoothCheckBox_color_tick, colorTick)
        colorUnchecked = attributes.getColor(R.styleable.SmoothCheckBox_color_unchecked, colorUnchecked)
        colorUncheckedStroke =
            attributes.getColor(R.styleable.SmoothCheckBox_color_unchecked_stroke, colorUncheckedStroke)
        duration = attributes.getInt(R.styleable.SmoothCheckBox_duration, duration)
        // Defaults to the display density in pixels, that is one dp; a density of 3 gives a 3 px
        // ring and a 6 px tick.
        strokeWidth = attributes.getDimension(
            R.styleable.SmoothCheckBox_stroke_width,
            resources.displayMetrics.density
        )
        // The TypedArray must be recycled once it has been read.
        attributes.recycle()
        setOnClickListener { setChecked(!checked, true) }
    }

    override fun isChecked(): Boolean = checked

    /**
     * Checkable's setter and toggle change the look without animation; only the click listener
     * animates.
     */
    override fun setChecked(checked: Boolean) {
        setChecked(checked, false)
    }

    override fun toggle() {
        setChecked(!checked, false)
    }

    fun setChecked(checked: Boolean, animate: Boolean) {
        this.checked = checked
        // Cancelling first keeps a running animator from writing progress after the new one
        // starts.
        animator?.cancel()
        val target = if (checked) 1f else 0f
        if (animate) {
            // Starting from the current progress lets an interrupted change turn back from where
            // it is; a click at 0.6 on the way to checked animates from 0.6 back to 0.
            animator = ValueAnimator.ofFloat(progress, target).apply {
                duration = this@SmoothCheckBox.duration.toLong()
                addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            progress = target
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // The stroke is inset so it stays inside the view; a 60 by 40 px view with a 3 px stroke
        // gets centre (30, 20) and radius 17.
        val radius = minOf(cx, cy) - strokeWidth
        if (radius <= 0) return

        // The ring: unchecked fill with its stroke.
        paint.style = Paint.Style.FILL
        paint.color = colorUnchecked
        canvas.drawCircle(cx, cy, radius, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = colorUncheckedStroke
        canvas.drawCircle(cx, cy, radius, paint)

        // The checked fill grows from the centre, then the tick is drawn.
        if (progress > 0f) {
            paint.style = Paint.Style.FILL
            paint.color = colorChecked
            // At progress 1 the fill reaches radius + strokeWidth, past the ring's outer edge, so
            // it covers the ring; in the example above it grows to 20 px.
            canvas.drawCircle(cx, cy, (radius + strokeWidth) * progress, paint)
        }
        // The tick appears only once the fill is complete and vanishes as soon as unchecking
        // starts.
        if (progress >= 1f) {
            tickPath.reset()
            tickPath.moveTo(cx - radius * 0.5f, cy)
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.4f)
            tickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.35f)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth * 2
            paint.strokeCap = Paint.Cap.ROUND
            paint.color = colorTick
            canvas.drawPath(tickPath, paint)
        }
    }
}
