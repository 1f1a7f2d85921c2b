/*
 * A link span that draws its text in the given color without underline and, when tapped, opens url
 * with the optional title in SimpleBrowserActivity.
 */
package com.welveno.android.word.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt
import com.welveno.android.word.ui.SimpleBrowserActivity

/**
 * 支持点击跳转的 ClickableSpan
 */
class UrlClickableSpan(
    @JvmField val url: String,
    @JvmField @ColorInt val color: Int,
    @JvmField val title: String? = null
): ClickableSpan() {
    override fun onClick(widget: View) {
        // 使用 Activity 启动浏览器页面
        SimpleBrowserActivity.launch(widget.context, url, title)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Super applies the default link style first, then the color and underline are overridden.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false // 不显示下划线
    }
}
