/*
 * Draws a three-by-three grid over its bounds: two horizontal and two vertical lines at one third
 * and two thirds of the height and width. The lines use a 1px anti-aliased stroke in a
 * semi-transparent white taken from resources. Every constructor calls initView, so paint is set
 * before any draw.
 */
package com.welveno.android.word.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.welveno.android.word.R

/**
 * Desc:  九宫格
 */
class GridView : View {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : super(context, attributeSet) {
        initView(context)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        initView(context)
    }


    /**
     * Public and nullable, but onDraw dereferences it with !!, so it must hold a Paint whenever
     * the view draws.
     */
    var paint: Paint? = null
    fun initView(context: Context) {
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 1F
            color = ContextCompat.getColor(context, R.color.transparentWhite60)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height
        val width = width
        // The two fractions are one third and two thirds; on a 300x300 view each pass draws one
        // horizontal and one vertical line, at 100 and then at 200.
        arrayOf(0.33333334f, 0.6666667f).run {
            for (index in indices) {
                canvas?.run {
                    drawLine(
                        0F,
                        height * get(index),
                        width * 1F,
                        height * get(index),
                        paint!!
                    )
                }
                canvas?.run {
                    drawLine(
                        width * get(index),
                        0F,
                        width * get(index),
                        height * 1F,
                        paint!!
                    )
                }
            }
        }
    }
}
