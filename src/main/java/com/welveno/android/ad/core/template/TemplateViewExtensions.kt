/*
 * Helpers that apply optional text and colour strings to the template views. They ignore null,
 * empty or unparseable values, so the view keeps its current state.
 */
package com.welveno.android.ad.core.template

import android.graphics.Color
import android.widget.TextView
import com.allen.library.data.AttributeSetData
import com.allen.library.shape.ShapeButton

internal fun TextView.setContentText(text: String?) {
    if (!text.isNullOrEmpty()) {
        setText(text)
    }
}

internal fun ShapeButton.setContentTextColor(color: String?) {
    parseColorInt(color)?.also {
        setTextColor(it)
    }
}

/**
 * Changes the button's attribute data, then reruns its shape builder so the new style is applied.
 */
internal fun ShapeButton.customStyle(custom: (AttributeSetData) -> Unit) {
    custom(attributeSetData)
    shapeBuilder?.init(this, attributeSetData)
}

/**
 * Adds a missing "#", so "FF0000" is parsed as "#FF0000"; any other invalid string returns null.
 */
internal fun parseColorInt(color: String?): Int? {
    if (color.isNullOrEmpty()) return null
    return try {
        Color.parseColor(
            if (color.startsWith("#")) {
                color
            } else {
                "#$color"
            }
        )
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}
