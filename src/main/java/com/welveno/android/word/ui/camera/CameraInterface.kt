package com.welveno.android.word.ui.camera

import android.graphics.Bitmap
import java.io.File

/**
 * Gets the result of a single capture, either success or failure.
 */
interface CameraInterface {

    /**
     * 拍照结束后回调
     * @param bitmap 拍摄的图片
     * @param file 原图文件
     */
    fun onOriginPhoto(bitmap: Bitmap, file: File)

    /**
     * 拍照失败
     * @param exception 异常错误信息
     */
    fun onPhotoFailure(exception: String)
}
