package com.welveno.android.ad.core

import android.view.View

/**
 * 广告抽象接口。
 *
 * 通过 [getAdView] 获取广告布局内容，通过 [destroy] 释放底层资源。
 */
interface Ad {

    /**
     * 广告的唯一标识，用作广告缓存的键并用于日志关联。
     */
    val requestId: String

    /**
     * 返回广告布局内容，可能为空
     */
    fun getAdView(): View?

    /** 释放广告资源。 */
    fun destroy()
}
