/*
 * Restyles views in place: shape views get solid and stroke colours pushed through their shape
 * builder, text views get colours, compound drawables, weight and strike-through, edit fields
 * switch masking and focusability, and a tab's text children are resized for selection. Resource
 * ids are resolved through each view's own context.
 */
package com.welveno.android.word.extensions

import android.graphics.Paint
import android.graphics.Typeface
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.allen.library.shape.ShapeConstraintLayout
import com.allen.library.shape.ShapeTextView
import com.google.android.material.tabs.TabLayout

/**
 * Both colours are resolved before into() applies them; if the view has no shape builder the whole
 * chain is skipped and the view keeps its colours.
 */
fun ShapeTextView.setShapeSolidStrokeColor(@ColorRes solidColorRes: Int, @ColorRes strokeColorRes: Int) {
    shapeBuilder?.setShapeStrokeColor(ContextCompat.getColor(context, strokeColorRes))
        ?.setShapeSolidColor(ContextCompat.getColor(context, solidColorRes))
        ?.into(this)
}



fun ShapeConstraintLayout.setShapeSolidStrokeColor(@ColorRes solidColorRes: Int, @ColorRes strokeColorRes: Int) {
    shapeBuilder?.setShapeStrokeColor(ContextCompat.getColor(context, strokeColorRes))
        ?.setShapeSolidColor(ContextCompat.getColor(context, solidColorRes))
        ?.into(this)
}

/**
 * Only the stroke changes; the solid colour stays whatever the builder already holds.
 */
fun ShapeConstraintLayout.setShapeStrokeColor(@ColorRes strokeColorRes: Int) {
    shapeBuilder?.setShapeStrokeColor(ContextCompat.getColor(context, strokeColorRes))
        ?.into(this)
}


fun TextView.textColor(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun ShapeTextView.setShapeSolidColor(@ColorRes colorRes: Int) {
    shapeBuilder?.setShapeSolidColor(ContextCompat.getColor(context, colorRes))
        ?.into(this)
}

fun TextView.setDrawableNull() {
    setCompoundDrawables(null, null, null, null)
}

/**
 * setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum size
 * first; the other three slots are cleared, and a null drawable leaves the view untouched.
 */
fun TextView.setDrawableLeft(@DrawableRes resId: Int) {
    ContextCompat.getDrawable(context, resId)?.apply {
        setBounds(0, 0, minimumWidth, minimumHeight)
        setCompoundDrawables(this, null, null, null)
    }
}

fun TextView.setDrawableTop(@DrawableRes resId: Int) {
    ContextCompat.getDrawable(context, resId)?.apply {
        setBounds(0, 0, minimumWidth, minimumHeight)
        setCompoundDrawables(null, this, null, null)
    }
}

fun TextView.setDrawableRight(@DrawableRes resId: Int) {
    ContextCompat.getDrawable(context, resId)?.apply {
        setBounds(0, 0, minimumWidth, minimumHeight)
        setCompoundDrawables(null, null, this, null)
    }
}

fun TextView.setDrawableBottom(@DrawableRes resId: Int) {
    ContextCompat.getDrawable(context, resId)?.apply {
        setBounds(0, 0, minimumWidth, minimumHeight)
        setCompoundDrawables(null, null, null, this)
    }
}

/**
 * Fakes a heavier weight by stroking glyph outlines as well as filling them; the stroke width is
 * in pixels, so 1.0f adds the same edge at any text size.
 */
fun TextView.lightBold(stroke:Float = 1.0f){
    this.paint.apply {
        strokeWidth = stroke // 设置描边宽度
        style = Paint.Style.FILL_AND_STROKE // 设置填充并描边样式
    }
}

fun TextView.textStyleNormal() {
    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
}

fun TextView.textStyleBold() {
    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
}

fun TextView.strikeThruTextFlag() {
    // Assigns rather than adds, so any other paint flags set before are dropped.
    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
}

fun EditText.textVisible(isVisible: Boolean) {
    if (isVisible) {
        transformationMethod = HideReturnsTransformationMethod.getInstance()
    } else {
        transformationMethod = PasswordTransformationMethod.getInstance()
    }
    // Puts the cursor after the last character once the masking changes; a null text gives
    // position 0.
    setSelection(text?.length ?: 0)
}

fun EditText.editEnable(enable: Boolean) {
    if (enable) {
        isFocusableInTouchMode = true
        isFocusable = true
        // Requested last, since focus can only be taken once the field is focusable.
        requestFocus()
    } else {
        isFocusable = false
        isFocusableInTouchMode = false
    }
}

/**
 * Styles every direct TextView child of the tab's view: bold at 16 sp when selected, default at 14
 * sp otherwise; a null tab or view does nothing.
 */
fun TabLayout.Tab?.handleTabLayoutText(isSelect: Boolean){
    this?.let {
        it.view?.let {vg ->
            for (i in 0 until vg.childCount){
                val childView = vg.getChildAt(i)
                if (childView is TextView){
                    if (isSelect){
                        childView.typeface = Typeface.DEFAULT_BOLD
                        childView.textSize = 16f
                    }else{
                        childView.typeface = Typeface.DEFAULT
                        childView.textSize = 14f
                    }
                }
            }
        }
    }
}
