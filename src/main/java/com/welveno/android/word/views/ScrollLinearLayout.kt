package com.welveno.android.word.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * A LinearLayout that reports horizontal swipes over it: a swipe to the left calls scrollLeft, one
 * to the right scrollRight. Taps still reach the children.
 */
class ScrollLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnGestureChangeListener {
        fun scrollLeft()

        fun scrollRight()
    }

    private var listener: OnGestureChangeListener? = null

    /**
     * 30 dp in pixels: 90 px at density 3.
     */
    private val minDistance = 30 * resources.displayMetrics.density

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Without the down event no distance can be measured, so no swipe is reported.
            val start = e1 ?: return false
            val dx = e2.x - start.x
            // Only a mostly horizontal swipe longer than the minimum distance counts.
            if (abs(dx) < minDistance || abs(dx) < abs(e2.y - start.y)) return false
            if (dx < 0) listener?.scrollLeft() else listener?.scrollRight()
            return true
        }
    })

    fun setOnGestureChangeListener(listener: OnGestureChangeListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees every event, so a swipe that starts on a child tab is still reported.
        detector.onTouchEvent(ev)
        // Never intercepts, so the children keep their taps while the detector only watches.
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        // Consumes every event that reaches it, so the rest of the gesture keeps coming here.
        return true
    }
}
