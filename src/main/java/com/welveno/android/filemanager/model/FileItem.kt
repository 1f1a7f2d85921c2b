/*
 * Describes one file or folder as a Parcelable record and offers helpers for viewing it and
 * loading its thumbnail. Every type check passes the MIME type to FileHelper, and hasThumbnail
 * combines the video, image and APK checks. getThumbnail runs that check first, then reads an
 * APK's icon from the archive or asks the content resolver for a media thumbnail. writeToParcel
 * and the Parcel constructor must keep the same field order; isChoose is not written, so it comes
 * back false. createFromFile builds an item directly from a java.io.File.
 */
package com.welveno.android.filemanager.model

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Size
import android.webkit.MimeTypeMap
import androidx.annotation.WorkerThread
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toUri
import com.welveno.android.filemanager.helper.FileHelper
import java.io.File

data class FileItem(
    val id: Long,
    val path: String,
    @Deprecated("will cause no such column relative_path error.")
    val relativePath: String = "",
    val displayName: String,
    val lastModifiedInSeconds: Long,
    val mimeType: String,
    val contentUri: Uri,
    val durationInMills: Long = 0,
    val size: Long = 0,
    val isDirectory: Boolean = false,
    val fileCount: Int = 0,
    var isChoose: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; a null string becomes empty and the
     * Uri is parsed from its string form.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        Uri.parse(parcel.readString() ?: ""),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        false
    )

    val isDocument: Boolean
        get() = FileHelper.isDocumentFile(mimeType)


    fun isVideo(): Boolean {
        return FileHelper.isVideoFile(mimeType)
    }


    fun isImage(): Boolean {
        return FileHelper.isImageFile(mimeType)
    }


    fun isAudio(): Boolean {
        return FileHelper.isAudioFile(mimeType)
    }


    fun isApk(): Boolean {
        return FileHelper.isApkFile(mimeType)
    }

    fun isZip(): Boolean {
        return FileHelper.isZipFile(mimeType)
    }

    /**
     * Taken from the path text, so "/sdcard/a.mp4" gives "mp4".
     */
    val extension
        get() = MimeTypeMap.getFileExtensionFromUrl(this.path)

    /**
     * 创建预览 Intent.
     */
    fun createViewIntent(): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(contentUri, mimeType)
        // Lets the app that handles the view read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    /**
     * 尝试预览文件.
     */
    fun viewFile(context: Context, fallbackCallback: () -> Unit) {
        val intent = createViewIntent()
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            fallbackCallback()
        }
    }

    /**
     * 当前文件是否有缩略图.
     * 视频、图片、APK安装包拥有缩略图.
     */
    fun hasThumbnail(): Boolean {
        return isVideo() || isImage() || isApk()
    }

    @Suppress("deprecation")
    fun getApkIcon(context: Context): Bitmap? {
        if (!isApk()) return null
        val pm = context.packageManager
        // Parses the archive at path; when parsing fails, packageInfo is null and so is the
        // result.
        val packageInfo = pm.getPackageArchiveInfo(path, 0)
        // Pointing both source dirs at the archive lets loadIcon load the icon from that file.
        packageInfo?.applicationInfo?.sourceDir = path
        packageInfo?.applicationInfo?.publicSourceDir = path
        return packageInfo?.applicationInfo?.loadIcon(pm)?.toBitmap()
    }

    @WorkerThread
    fun getThumbnail(context: Context): Bitmap? {
        if (!hasThumbnail()) return null
        if (isApk()) {
            return getApkIcon(context)
        }
        val contentResolver = context.contentResolver
        var cursor: Cursor? = null
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q the resolver builds a thumbnail of about 360 by 360 directly,
                // with no cursor.
                return contentResolver.loadThumbnail(contentUri, Size(360, 360), null)
            }
            cursor = contentResolver.query(
                contentUri,
                null,
                null,
                null,
                null
            )

            var bm: Bitmap? = null
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the row has no _ID column; the catch below
                    // then returns null.
                    val id = cursor.getLong(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                    )
                    @Suppress("deprecation")
                    if (isVideo()) {
                        bm = MediaStore.Video.Thumbnails.getThumbnail(
                            contentResolver,
                            id,
                            MediaStore.Video.Thumbnails.MINI_KIND,
                            null
                        )
                    } else if (isImage()) {
                        bm = MediaStore.Images.Thumbnails.getThumbnail(
                            contentResolver,
                            id,
                            MediaStore.Images.Thumbnails.MINI_KIND,
                            null
                        )
                    }
                }
            }
            // Stays null when the cursor is null or has no rows.
            return bm
        } catch (e: Exception) {
            // Any failure while loading gives no thumbnail rather than an error.
            return null
        } finally {
            // Runs on every return path; on the Q path the cursor is still null.
            cursor?.close()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Field order must match the Parcel constructor; isChoose is not written.
        parcel.writeLong(id)
        parcel.writeString(path)
        parcel.writeString(relativePath)
        parcel.writeString(displayName)
        parcel.writeLong(lastModifiedInSeconds)
        parcel.writeString(mimeType)
        parcel.writeString(contentUri.toString())
        parcel.writeLong(durationInMills)
        parcel.writeLong(size)
        // Written as 1 or 0; the constructor treats any nonzero byte as true.
        parcel.writeByte(if (isDirectory) 1 else 0)
        parcel.writeInt(fileCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileItem> {
        fun createFromFile(file: File, showHidden: Boolean): FileItem {
            // Builds the item with id -1, the parent path as relativePath, and the modification
            // time cut from milliseconds to whole seconds (1500 ms gives 1). Directories get size
            // 0, and duration is always 0.
            return FileItem(
                -1,
                file.absolutePath,
                file.parent ?: "",
                file.name,
                file.lastModified() / 1000,
                FileHelper.getMimeType(file),
                file.toUri(),
                0,
                if (file.isDirectory) 0 else file.length(),
                file.isDirectory,
                FileHelper.getDirectoryFileCount(file, showHidden)
            )
        }


        override fun createFromParcel(parcel: Parcel): FileItem {
            return FileItem(parcel)
        }

        override fun newArray(size: Int): Array<FileItem?> {
            // Returns an array of the requested length with every slot null.
            return arrayOfNulls(size)
        }
    }
}
