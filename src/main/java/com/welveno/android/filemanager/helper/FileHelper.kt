/*
 * Gathers file-system and MIME-type helpers for the file manager. Listing and counting read
 * java.io.File directories, optionally through a FileFilter and recursively. Type checks turn a
 * File or Uri into a MIME type from its extension and match it against patterns with
 * MimeTypeFilter, so every check depends on the extension and not on file content. The only state
 * kept between calls is the lazily built otherFileFilter.
 */
package com.welveno.android.filemanager.helper

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.MimeTypeFilter
import com.welveno.android.filemanager.filter.AudioMatchFileFilter
import com.welveno.android.filemanager.filter.CombineFileFilter
import com.welveno.android.filemanager.filter.CompressedFileFilter
import com.welveno.android.filemanager.filter.DocumentFileFilter
import com.welveno.android.filemanager.filter.HiddenExcludeFilter
import com.welveno.android.filemanager.filter.ImageMatchFileFilter
import com.welveno.android.filemanager.filter.VideoMatchFileFilter
import java.io.File
import java.io.FileFilter

object FileHelper {

    /**
     * Built on first access and then reused; it combines the audio, document, image, video and
     * compressed filters under the AllNot rule.
     */
    val otherFileFilter: CombineFileFilter by lazy {
        CombineFileFilter(
            rule = CombineFileFilter.MatchRule.AllNot(
                listOf(
                    AudioMatchFileFilter,
                    DocumentFileFilter,
                    ImageMatchFileFilter,
                    VideoMatchFileFilter,
                    CompressedFileFilter
                )
            )
        )
    }

    /**
     * Depth-first, and each entry is added before its children, so a directory always comes before
     * its contents. A missing directory, or a listFiles call that returns null, gives an empty
     * list.
     */
    fun listFiles(dir: File, recursive: Boolean = false): List<File> {
        val list: MutableList<File> = ArrayList()
        if (!dir.exists()) return list
        val files = dir.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                list.add(file)
                if (file.isDirectory && recursive) {
                    list.addAll(listFiles(file, true))
                }
            }
        }
        return list
    }

    /**
     * The filter is applied at every level, so a directory it rejects is neither listed nor
     * entered; the filter must accept directories for recursion to reach deeper files.
     */
    fun listFiles(dir: File, filter: FileFilter, recursive: Boolean = false): List<File> {
        val list: MutableList<File> = ArrayList()
        if (!dir.exists()) return list
        val files = dir.listFiles(filter)
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                list.add(file)
                if (file.isDirectory && recursive) {
                    list.addAll(listFiles(file, filter, true))
                }
            }
        }
        return list
    }

    /**
     * Counts only direct children, not nested ones. It returns 0 for a plain file, for a missing
     * path, or when the listing fails and returns null.
     */
    fun getDirectoryFileCount(dir: File, showHidden: Boolean): Int {
        if (dir.isFile) return 0
        if (!dir.exists()) return 0
        if (showHidden) {
            val listFiles = dir.listFiles()
            return listFiles?.size ?: 0
        } else {
            val listFiles = dir.listFiles(HiddenExcludeFilter)
            return listFiles?.size ?: 0
        }
    }

    fun getMimeType(file: File): String {
        // Directories have no MIME type, so they get the empty string and fail every type check
        // below.
        if (file.isDirectory) return ""
        val extension = file.extension
        val mimeTypeMap = MimeTypeMap.getSingleton()
        // Lowercasing makes "PHOTO.JPG" resolve like "photo.jpg"; an unknown or missing extension
        // gives "".
        return mimeTypeMap.getMimeTypeFromExtension(extension.lowercase()) ?: ""
    }

    fun getMimeType(uri: Uri): String {
        // The extension is parsed from the whole URI string, so a content URI whose path has no
        // extension gives an empty MIME type.
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        val mimeTypeMap = MimeTypeMap.getSingleton()
        return mimeTypeMap.getMimeTypeFromExtension(extension.lowercase()) ?: ""
    }

    fun isMediaFile(uri: Uri): Boolean {
        val mimeType = getMimeType(uri)
        // With an array, matches returns the first pattern that fits or null, so a non-null result
        // means image or video.
        return MimeTypeFilter.matches(mimeType, arrayOf("image/*", "video/*")) != null
    }

    fun isDocumentFile(mimeType: String): Boolean {
        val types = arrayOf<String>(
            "application/msword", // .doc
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx
            "application/pdf", // .pdf
            "application/vnd.ms-powerpoint", // .ppt
            "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .pptx
            "text/plain", // .txt
            "application/vnd.ms-excel", // .xls
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" // .xlsx
        )
        // Only these exact types count; CSV, RTF and the other text-like types in
        // MimeType.allDocumentMimeTypes return false here.
        return MimeTypeFilter.matches(mimeType, types) != null
    }

    fun isVideoFile(uri: Uri): Boolean {
        return isVideoFile(getMimeType(uri))
    }

    fun isImageFile(uri: Uri): Boolean {
        return isImageFile(getMimeType(uri))
    }

    fun isVideoFile(file: File): Boolean {
        return isVideoFile(getMimeType(file))
    }

    fun isVideoFile(mimeType: String): Boolean {
        // An empty MIME type from getMimeType never matches, so files without a known extension
        // are not videos, images, audio, APKs or zips.
        return MimeTypeFilter.matches(mimeType,"video/*")
    }

    fun isImageFile(mimeType: String): Boolean {
        return MimeTypeFilter.matches(mimeType,"image/*")
    }

    fun isImageFile(file: File): Boolean {
        return isImageFile(getMimeType(file))
    }

    fun isAudioFile(mimeType: String): Boolean {
        return MimeTypeFilter.matches(mimeType, "audio/*")
    }

    fun isApkFile(mimeType: String): Boolean {
        return MimeTypeFilter.matches(mimeType, "application/vnd.android.package-archive")
    }

    fun isZipFile(mimeType: String): Boolean {
        return MimeTypeFilter.matches(mimeType, "application/zip")
    }

    fun getFileExtension(file: File): String {
        // Parses the path string like getMimeType(uri) does, rather than using File.extension like
        // getMimeType(file).
        return MimeTypeMap.getFileExtensionFromUrl(file.toString())
    }
}
