/*
 * Holds a tab's label together with its normal and selected icons.
 */
package com.welveno.android.word.entity

import android.graphics.drawable.Drawable

data class MainTabEntity(
    val text: String,
    val normalDrawable: Drawable,
    val selectDrawable: Drawable
)
