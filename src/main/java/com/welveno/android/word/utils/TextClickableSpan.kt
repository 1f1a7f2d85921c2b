package com.welveno.android.word.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * A ClickableSpan in the given colour, with no underline, that runs onClick.
 */
class TextClickableSpan(
    @ColorInt private val color: Int,
    private val onClick: () -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Runs for every click on the span; a caller wanting one action must guard it.
        onClick.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // super sets the link colour and an underline; both are overridden after it.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
