/*
 * A frame layout that pads its top by the system status bar height, so children start below the
 * bar. In the layout editor it uses a fixed 44dp instead. The padding is set once during
 * construction and is not updated afterwards.
 */
package com.welveno.android.word.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

@SuppressLint("InternalInsetResource", "DiscouragedApi")
class StatusBarView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    FrameLayout(context, attr) {

    init {
        when {
            isInEditMode -> {
                // 44dp is converted to pixels with the display density, for example 132px at
                // density 3.
                setPadding(
                    0,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 44f,
                        context.resources.displayMetrics
                    ).toInt(), 0, 0
                )
            }
            else -> {
                //设置paddingTop为statusBar高度
                val resId = Resources.getSystem()
                    .getIdentifier("status_bar_height", "dimen", "android")
                val statusBarHeight = Resources.getSystem().getDimensionPixelSize(resId)
                // coerceAtLeast(0) keeps the top padding from going negative.
                setPadding(0, statusBarHeight.coerceAtLeast(0), 0, 0)
            }
        }
    }

}
