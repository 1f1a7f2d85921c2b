/*
 * A ViewPager whose swiping can be turned off. When canScrollFlag is false, both interception and
 * its own touch handling return false, so drags no longer move the pager.
 */
package com.welveno.android.word.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollViewPager(context: Context, attributes: AttributeSet) :
    ViewPager(context, attributes) {

    /**
     * Defaults to true, so the pager behaves like a normal ViewPager until this is cleared.
     */
    var canScrollFlag = true
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (canScrollFlag) {
            super.onInterceptTouchEvent(ev)
        } else {
            return false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (canScrollFlag) {
            super.onTouchEvent(ev)
        } else {
            return false
        }
    }
}
