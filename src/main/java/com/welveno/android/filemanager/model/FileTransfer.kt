/*
 * Describes one transferred file by name, size, type code, path and content URI, and is
 * Serializable so it can be passed between components. The isX checks map the type code to apk,
 * image, video, audio or contact. createViewIntent builds a view intent from contentUri and
 * mimeType. viewFile starts that intent and runs the callback if the launch throws. getApkIcon
 * reads the file at path as a package archive.
 */
package com.welveno.android.filemanager.model

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import java.io.Serializable

data class FileTransfer(
    val name: String,
    val size: Long,
    val type: Int,
    var md5: String,
    var path: String,
    val content: String,
    var transferState: Boolean = true,
    val durationInMills: Long = 0,
    var mimeType: String = "",
    var contentUri: String = "",
    val id: String = "",
) : Serializable{

    /**
     * 返回一个按mimeType打开文件的intent
     */
    fun createViewIntent(): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(contentUri), mimeType)
        }
    }

    fun viewFile(context: Context, fallbackCallback: ()->Unit){
        val intent=createViewIntent()
        try {
            // This throws when no activity can handle the intent, so the fallback runs instead.
            context.startActivity(intent)
        } catch (e: Exception) {
            fallbackCallback.invoke()
        }
    }

    /**
     * 解析获取apk文件的图标
     */
    fun getApkIcon(context: Context): Bitmap? {
        if (!isApk()){
            return null
        }
        val pm: PackageManager = context.packageManager
        // This returns null when the file cannot be parsed as an archive, and the safe calls below
        // then yield null.
        val info: PackageInfo? = pm.getPackageArchiveInfo(path, 0)
        // Both source paths must point at the archive so loadIcon can read its resources from that
        // file.
        info?.applicationInfo?.sourceDir=path
        info?.applicationInfo?.publicSourceDir=path
        return info?.applicationInfo?.loadIcon(pm)?.toBitmap()
    }

    /**
     * type区分：0 apk，1 图片，2 视频，3 音频，4 联系人
     */
    fun isApk(): Boolean {
        return type==0
    }
    fun isImage(): Boolean {
        return type==1
    }
    fun isVideo(): Boolean {
        return type==2
    }
    fun isAudio(): Boolean {
        return type==3
    }
    fun isContact(): Boolean {
        return type==4
    }
}
