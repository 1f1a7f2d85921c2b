/*
 * Converts a dp length to pixels using the context's display density.
 */
package com.welveno.android.word.extensions

import android.content.Context
import android.util.TypedValue

fun dp2px(context: Context, dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
