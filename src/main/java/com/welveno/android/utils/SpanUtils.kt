package com.welveno.android.utils

import android.text.SpannableString
import android.text.Spanned

object SpanUtils {

    /** The whole text carries the span. */
    @JvmName("makeTextSpan")
    fun makeSpan(text: CharSequence, span: Any): SpannableString = text.makeSpan(span)

    fun CharSequence.makeSpan(span: Any): SpannableString = SpannableString(this).apply {
        setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
