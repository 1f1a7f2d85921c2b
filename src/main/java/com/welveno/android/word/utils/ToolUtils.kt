/*
 * Holds stateless helpers: date-time text via SimpleDateFormat, phone-number masking, splitting a
 * file name into base name and trailing flag, registering a MediaStore entry on Android Q and
 * later, and opening settings screens. The name-key constants drive the fallback in
 * formatFileName, where a name with no flag but a known prefix gets the matching flag.
 * openAppSettings falls back to openSettings when its own launch throws.
 */
package com.welveno.android.word.utils

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar

object ToolUtils {

    const val WORD_FLAG = "&WDSB&" //word识别

    const val PDF_FLAG = "&XJWD&" //PDF新建

    const val WORD_NAME_KEY = "word识别_"

    const val PDF_NAME_KEY = "新建文档_"

    const val WORD_NAME = "result.docx"
    const val PDF_NAME = "result.pdf"

    @SuppressLint("SimpleDateFormat")
    fun getCurrentTime(format: String): String {
        val cal = Calendar.getInstance()
        // A new formatter per call, using the default locale and time zone, avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        val sdf = SimpleDateFormat(format)
        return sdf.format(cal.time)
    }

    /**
     * The time, in milliseconds, that getCurrentTime(format) wrote at the start of text; null where
     * text does not start with one.
     */
    @SuppressLint("SimpleDateFormat")
    fun parseTime(text: String, format: String): Long? =
        SimpleDateFormat(format).parse(text, ParsePosition(0))?.time

    /**
     * 手机号中间4位用星号代替
     */
    fun formatPhoneStr(phoneNumber: String?): String {
        return if (phoneNumber != null && phoneNumber.isNotEmpty()) {
            // The pattern is unanchored, so any run of 11 digits is masked, e.g. "13812345678"
            // becomes "138****5678".
            phoneNumber.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
        } else ""
    }

    /**
     * 拆分文件名与标识后缀
     */
    fun formatFileName(fileName: String): Pair<String, String> {
        var flag = ""

        if (fileName.isNotEmpty() && fileName.contains("&")) {
            val ampersands = mutableListOf<Int>()
            fileName.forEachIndexed { i,ch ->
                if (ch == '&'){
                    ampersands.add(i)
                }
            }
            // The flag starts at the second-to-last ampersand, e.g. "a&b&WDSB&" has ampersands at
            // 1, 3 and 8, giving name "a&b" and flag "&WDSB&"; a single ampersand falls through.
            if (ampersands.size > 1) {
                flag = fileName.substring(ampersands[ampersands.size-2])
                val name = fileName.substring(0, ampersands[ampersands.size-2])
                return Pair(name,flag)
            }
        }
        // Without a flag, the whole name is kept and the flag is inferred from its prefix, else
        // left empty.
        if(fileName.startsWith(PDF_NAME_KEY)){
            flag = PDF_FLAG
        }else if (fileName.startsWith(WORD_NAME_KEY)){
            flag = WORD_FLAG
        }
        return Pair(fileName, flag)
    }

    /**
     * 创建实际文件地址
     */
    fun resolveInsert(context: Context, targetFilePath: String,targetName: String,mimeType:String) {
        // Below Android Q this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH must be relative to the volume root; a path without this prefix passes
            // unchanged.
            val targetPath = targetFilePath.removePrefix("/storage/emulated/0/");
            val extValues = ContentValues()
            extValues.put(MediaStore.MediaColumns.DISPLAY_NAME, targetName)
            extValues.put(MediaStore.MediaColumns.RELATIVE_PATH, targetPath)
            extValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            context.contentResolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), extValues)
        }
    }

    /**
     * 打开系统权限设置页面
     */
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", "com.kykj.kykjeditor", null)
        intent.data = uri
        // NEW_TASK lets this start from a non-Activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // 打开失败时退回系统设置首页
            e.printStackTrace()
            openSettings(context)
        }
    }

    fun openSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}
