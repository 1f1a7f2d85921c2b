/*
 * Animates the container's layout height from its current height to a requested value. A
 * ValueAnimator writes each frame's value into layoutParams.height and requests a layout. Optional
 * start and end callbacks, stored by the two setters, are run from the animator's listener, so
 * they must be set before startTranslate to fire for that run.
 */
package com.welveno.android.word.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

/**
 * Desc:  auto translate height container.
 */
class AutoTranslateView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )


    /**
     * Cleared by the first startTranslate call and never set back to true.
     */
    private var isInit: Boolean = true


    private var onAnimationStartListener: (() -> Unit)? = null
    private var onAnimationEndListener: (() -> Unit)? = null

    @SuppressLint("Recycle")
    fun startTranslate(height: Int) {
        // Starts from the view's current laid-out height, which is 0 before the first layout pass.
        val animator = ValueAnimator.ofInt(this.height, height)
        animator.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            Log.d("AutoTranslateView", "animatedValue=$animatedValue")
            animatedValue.run {
                layoutParams?.apply {
                    // Inside apply, layoutParams still names the view's property, so this writes
                    // the frame value (for example 150 midway from 0 to 300) into the same params
                    // object; when layoutParams is null nothing is written, but requestLayout
                    // still runs.
                    layoutParams.height = this@run
                }
                requestLayout()
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                onAnimationStartListener?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                onAnimationEndListener?.invoke()
            }
        })
        // The first change is applied immediately, later ones are animated
        if (isInit) {
            isInit = false
            animator.duration = 0
        } else {
            // Every call after the first runs over 200 ms.
            animator.duration = 200
        }
        // The start listener fires from onAnimationStart.
        animator.start()
    }

    fun setOnAnimationEndListener(listener: () -> Unit) {
        onAnimationEndListener = listener
    }

    fun setOnAnimationStartListener(listener: () -> Unit) {
        onAnimationStartListener = listener
    }
}
