/*
 * Converts between Bitmaps, JPEG bytes and Base64 text, renders views into bitmaps, and writes a
 * bitmap to a JPEG file under the app's external files directory. The text helpers chain together:
 * bitmapToBase64 compresses to JPEG and then encodes, while base64ToBitmap decodes the text and
 * then the image. Two capture paths differ by API level. On O and above, captureView copies window
 * pixels and calls back later on the main looper; below O it uses the drawing cache and calls back
 * at once. mergeBitmapTopBottomByScrollView is synchronous and hands ownership of its result to
 * the caller.
 */
package com.welveno.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.PixelCopy
import android.view.View
import android.view.Window
import androidx.core.widget.NestedScrollView
import com.welveno.android.kit.utils.safeClose
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BitmapUtils {

    /**
     * bitmap 转 ByteArray
     * @param bitmap
     */
    fun bitmap2ByteArray(bitmap: Bitmap): ByteArray =
        ByteArrayOutputStream().also {
            // JPEG has no alpha channel, so transparent pixels are lost, and a Base64 round trip
            // is never pixel-exact even at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }.toByteArray()


    /**
     * bitmap 的 byteArray 转 String
     * @param byteArray 图片的byteArray
     */
    fun byteArray2Base64(byteArray: ByteArray) =
        Base64.encodeToString(byteArray, Base64.DEFAULT)!!

    fun base64ToByteArray(content: String): ByteArray {
        // 兼容带 "data:image/...;base64," 前缀的内容
        return if (content.contains(",")) {
            // Only the text after the last comma is decoded, so "data:image/png;base64,AAAA"
            // decodes "AAAA"; malformed Base64 makes decode throw IllegalArgumentException.
            Base64.decode(content.split(",").last(), Base64.DEFAULT)
        } else {
            Base64.decode(content, Base64.DEFAULT)
        }
    }

    /**
     * bitmap 的 byteArray 转 bitmap
     * @param byteArray 图片的byteArray
     */
    fun byteArrayToBitmap(byteArray: ByteArray): Bitmap =
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)!!

    /**
     * If the bytes are not a decodable image, decodeByteArray returns null and the !! in
     * byteArrayToBitmap throws NullPointerException.
     */
    fun base64ToBitmap(content: String): Bitmap =
        byteArrayToBitmap(base64ToByteArray(content))

    fun bitmapToBase64(bitmap: Bitmap): String =
        byteArray2Base64(bitmap2ByteArray(bitmap))

    /**
     * As member extensions of an object, these two are callable only where BitmapUtils is the
     * receiver in scope, for example inside with(BitmapUtils).
     */
    fun Bitmap.asBase64String() = bitmapToBase64(this)

    fun String.asBitmap(): Bitmap = base64ToBitmap(this)

    fun captureView(window: Window, view: View, callback: (Bitmap) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val bitmap: Bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888
            )
            // Window coordinates make the copy rectangle match the view's on-screen area; a
            // 1080x600 view at (0, 200) gives Rect(0, 200, 1080, 800).
            val locationOfViewInWindow = IntArray(2)
            view.getLocationInWindow(locationOfViewInWindow)
            try {
                PixelCopy.request(
                    window, Rect(
                        locationOfViewInWindow[0],
                        locationOfViewInWindow[1],
                        locationOfViewInWindow[0] + view.width,
                        locationOfViewInWindow[1] + view.height
                    ), bitmap, { result ->
                        if (result == PixelCopy.SUCCESS) {
                            // The callback runs on the main thread and only on success; after a
                            // failure or exception, it is never called.
                            callback(bitmap)
                        } else {
                            LOG.e("BitmapUtils captureView failed.")
                        }
                    }, Handler(Looper.getMainLooper())
                )
            } catch (e: java.lang.Exception) {
                LOG.e("BitmapUtils captureView exception", e)
            }
        } else {
            // This branch is synchronous, so the callback runs on the calling thread before
            // captureView returns.
            view.isDrawingCacheEnabled = true
            val bitmap = Bitmap.createBitmap(view.drawingCache)
            view.isDrawingCacheEnabled = false
            callback(bitmap)
        }
    }

    /**
     * 切换到主线程 获取View里面的bitmap对象
     */
    fun getBitmapByView(
        view: View,
        onSuccess: (bitmap: Bitmap) -> Unit = {},
    ) {
        // Each call launches on a fresh, uncancelled main-thread scope, so onSuccess arrives later
        // even when called from the main thread.
        CoroutineScope(Dispatchers.Main).launch {//在主协程环境中
            // A negative width returns without ever calling onSuccess.
            if (view.width < 0) {
                return@launch
            }
            val bitmap: Bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888
            )
            //利用bitmap生成画布
            val canvas = Canvas(bitmap)
            val bg = view.background
            // Only a plain colour background is filled in up front; any other drawable background
            // is left to view.draw.
            if (bg is ColorDrawable) {
                canvas.drawColor(bg.color)
            }
            view.draw(canvas)//把view中的内容绘制在画布上
            onSuccess.invoke(bitmap)
        }
    }

    fun mergeBitmapTopBottomByScrollView(
        nestedScrollView: NestedScrollView,
        bottomView: View,
    ): Bitmap {
        val scrollViewBitmapWidth: Int = nestedScrollView.width
        var scrollContentHeight = 0
        // The full content height is the sum of the children's heights, not the visible height.
        // Each child's background is permanently set to white as a side effect.
        for (index in 0 until nestedScrollView.childCount) {
            scrollContentHeight += nestedScrollView.getChildAt(index).height
            nestedScrollView.getChildAt(index).setBackgroundColor(Color.WHITE)
        }
        // RGB_565 uses 2 bytes per pixel, so 1080x3000 content needs about 6.5 MB for this bitmap
        // alone.
        val scrollViewBitmap: Bitmap = Bitmap.createBitmap(
            scrollViewBitmapWidth,
            scrollContentHeight,
            Bitmap.Config.RGB_565
        )
        val scrollViewCanvas = Canvas(scrollViewBitmap)
        scrollViewCanvas.drawColor(Color.WHITE)
        // The scroll view is laid out at full content height so that draw covers everything, and
        // this changes its live layout until the next layout pass.
        nestedScrollView.layout(0, 0, scrollViewBitmapWidth, scrollContentHeight)
        nestedScrollView.draw(scrollViewCanvas)
        val bottomViewBitmapWidth: Int = bottomView.width
        val bottomViewBitmapHeight: Int = bottomView.height
        val bottomViewBitmap: Bitmap = Bitmap.createBitmap(
            bottomViewBitmapWidth,
            bottomViewBitmapHeight,
            Bitmap.Config.RGB_565
        )
        val bottomViewCanvas = Canvas(bottomViewBitmap)
        bottomViewCanvas.drawColor(Color.WHITE)
        bottomView.layout(0, 0, bottomViewBitmapWidth, bottomViewBitmapHeight)
        bottomView.draw(bottomViewCanvas)

        // With 3000 px of content and a 200 px bottom view, the result is 3200 px tall, and the
        // bottom view occupies rows 3000 to 3200.
        val mergeBitmapHeight = scrollContentHeight + bottomViewBitmapHeight
        val bitmap: Bitmap =
            Bitmap.createBitmap(scrollViewBitmapWidth, mergeBitmapHeight, Bitmap.Config.RGB_565)

        val canvas = Canvas(bitmap)
        val scrollViewBitmapRect =
            Rect(
                0,
                0,
                scrollViewBitmapWidth,
                scrollContentHeight
            )
        val bottomViewRect =
            Rect(
                0,
                0,
                bottomViewBitmapWidth,
                bottomViewBitmapHeight
            )
        val bottomViewDestRect =
            Rect(
                0,
                scrollContentHeight,
                bottomViewBitmapWidth,
                mergeBitmapHeight
            )
        // Source and destination are the same rectangle, so content is copied 1:1 at the top. A
        // bottom view wider than the scroll view is clipped on the right.
        canvas.drawBitmap(scrollViewBitmap, scrollViewBitmapRect, scrollViewBitmapRect, null)
        canvas.drawBitmap(bottomViewBitmap, bottomViewRect, bottomViewDestRect, null)
        // The intermediate bitmaps are recycled here, so only the merged bitmap remains valid.
        scrollViewBitmap.recycle()
        bottomViewBitmap.recycle()
        return bitmap
    }

    fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        bitmapName: String = System.currentTimeMillis().toString(),
    ): String {
        var result = ""
        val dir = "${context.getExternalFilesDir("")}${File.separator}"
        val path: String = dir + bitmapName + ".JPG"
        val file = File(path)
        var fos: FileOutputStream? = null
        // mkdirs creates the target path itself as a directory, and the delete below removes that
        // empty directory again. This leaves the parent directories in place and replaces any
        // existing file with the same name.
        if (!file.exists() || !file.isDirectory) {
            file.mkdirs()
        }
        if (file.exists()) {
            file.delete()
        }
        try {
            fos = FileOutputStream(file)
            // The path is returned only when compress succeeds; otherwise the result stays an
            // empty string.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush()
                fos.close()
                result = path
            }
        } catch (e: IOException) {
            LOG.e("BitmapUtils saveBitmap exception", e)
        } finally {
            // This runs on every exit path. Exceptions other than IOException still propagate to
            // the caller.
            fos?.safeClose()
        }
        return result
    }

}
