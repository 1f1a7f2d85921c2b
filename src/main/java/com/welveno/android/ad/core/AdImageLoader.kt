package com.welveno.android.ad.core

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

/**
 * 图片加载接口
 */
interface AdImageLoader {

    /**
     * 异步加载网络图片
     *
     * @param context 上下文
     * @param url 图片链接
     * @return Bitmap 图片内容
     *
     */
    suspend fun loadAdBitmap(context: Context, url: String?): Bitmap?

    /**
     * 将图片显示到图片控件
     *
     * @param bitmap 图片
     * @param imageView 图片控件
     * @param isGif 是否为 GIF 图片
     */
    fun displayImage(bitmap: Bitmap?, imageView: ImageView, isGif: Boolean)
}
