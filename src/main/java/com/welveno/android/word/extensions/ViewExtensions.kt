/*
 * Small View helpers: visibility shortcuts, a throttled click listener, and a drag-to-move touch
 * handler that still treats a short tap as a click. The drag helper keeps its state in local
 * variables captured by the listener, so each call starts fresh.
 */
package com.welveno.android.word.extensions

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.qmuiteam.qmui.kotlin.throttleClick
import kotlin.math.abs

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * A false argument maps to GONE, not INVISIBLE, so the hidden view also gives up its layout space.
 */
fun View.show(show: Boolean) {
    if (show) {
        visible()
    } else {
        gone()
    }
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun View.isGone(): Boolean {
    return visibility == View.GONE
}

/**
 * Wraps block with throttleClick using wait, which is 200 by default, and replaces any click
 * listener already set.
 */
fun View.onThrottleClick(wait: Long = 200, block: (view: View) -> Unit) {
    setOnClickListener(
        throttleClick(
            wait,
            block
        )
    )
}

/**
 * Replaces any existing touch listener on the view.
 */
fun View.enableDragAndDrop() {
    var initialX: Float = 0f
    var initialY: Float = 0f
    var dX: Float = 0f
    var dY: Float = 0f
    var lastAction: Int = -1
    // 可以或略点击事件的距离
    val ignoreTouchDis = ViewConfiguration.get(context).scaledTouchSlop
    setOnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialX = event.rawX
                initialY = event.rawY
                // The offset keeps the grab point under the finger: view.x 100 and rawX 150 give
                // dX -50, so a move to rawX 200 puts view.x at 150.
                dX = view.x - event.rawX
                dY = view.y - event.rawY
                lastAction = MotionEvent.ACTION_DOWN
                true
            }
            MotionEvent.ACTION_MOVE -> {
                view.x = event.rawX + dX
                view.y = event.rawY + dY
                lastAction = MotionEvent.ACTION_MOVE
                true
            }
            MotionEvent.ACTION_UP -> {
                val deltaX = event.rawX - initialX
                val deltaY = event.rawY - initialY
                // Movement under the touch slop on both axes counts as a tap, so performClick
                // fires the view's click listener.
                if (abs(deltaX) < ignoreTouchDis && abs(deltaY) < ignoreTouchDis) {
                    performClick()
                    false
                } else {
                    true
                }
            }
            else -> false
        }
    }
}
