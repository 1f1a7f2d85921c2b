/*
 * Declares the file manager's storage queries: counts and sizes by kind or directory, file lists
 * sorted by a SortOrder, media directories, and paged search and listings. SortOrder renders the
 * ORDER BY text, and DocumentType holds the MIME types each document filter matches. The companion
 * builds the MIME-type selections from the paging helpers, grouping and joining conditions where a
 * kind is defined by exclusion.
 */
package com.welveno.android.filemanager.repository

import android.provider.MediaStore
import androidx.paging.Pager
import com.welveno.android.filemanager.helper.MimeType
import com.welveno.android.filemanager.model.DiskStat
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.filemanager.model.FileSize
import com.welveno.android.filemanager.model.MediaDirectory
import com.welveno.android.filemanager.paging.In
import com.welveno.android.filemanager.paging.and
import com.welveno.android.filemanager.paging.eq
import com.welveno.android.filemanager.paging.group
import com.welveno.android.filemanager.paging.notIn
import com.welveno.android.filemanager.paging.notStartWith
import com.welveno.android.filemanager.paging.startWith
import java.io.File

/**
 * Files and media of the external storage, read from MediaStore.
 */
interface FileRepository {

    suspend fun loadRecentFiles(daysAgo: Int): List<FileItem>
    suspend fun getFileCountInDirectory(dir: String): Int
    suspend fun getVideoCount(dir: String): Int
    suspend fun getAudioCount(dir: String): Int
    suspend fun getImageCount(dir: String): Int
    suspend fun getCompressedFileCount(dir: String): Int
    suspend fun getDocumentFileCount(dir: String): Int
    suspend fun getWechatFileCount(): Int
    suspend fun getQQFileCount(): Int
    suspend fun getDownloadFileCount(): Int
    suspend fun getApkFileCount(): Int
    suspend fun getOtherFileCount(): Int
    /**
     * Counts with a selection the caller gives, such as one of the companion's, instead of a fixed
     * kind; the parameter is nullable.
     */
    suspend fun getFileCount(selection: String?): Int
    suspend fun getVideoSize(dir: String): FileSize
    suspend fun getAudioSize(dir: String): FileSize
    suspend fun getImageSize(dir: String): FileSize
    suspend fun getDocumentFileSize(dir: String): FileSize
    suspend fun getWechatFileSize(): FileSize
    suspend fun getQQFileSize(): FileSize
    suspend fun getApkFileSize(): FileSize
    /**
     * The only query here that neither suspends nor builds a Pager; it returns the disk figures
     * directly.
     */
    fun getDiskUsage(): DiskStat

    suspend fun loadApkFiles(sortOrder: SortOrder): List<FileItem>
    suspend fun loadZipFiles(sortOrder: SortOrder): List<FileItem>
    suspend fun loadDownloadFiles(sortOrder: SortOrder): List<FileItem>
    suspend fun loadAudioFiles(sortOrder: SortOrder): List<FileItem>
    suspend fun loadOtherFiles(sortOrder: SortOrder): List<FileItem>
    suspend fun loadAllFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem>
    suspend fun loadEmptyFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem>
    /**
     * The only load with a default: leaving dirs out passes an empty array.
     */
    suspend fun loadImageFiles(sortOrder: SortOrder, dirs: Array<String> = emptyArray()): List<FileItem>
    /**
     * The ByBucketName loads take a single bucket name instead of directory paths.
     */
    suspend fun loadImageFilesByBucketName(sortOrder: SortOrder, bucketName: String): List<FileItem>
    suspend fun loadVideoFilesByBucketName(sortOrder: SortOrder, bucketName: String): List<FileItem>
    suspend fun loadAudioFilesByBucketName(sortOrder: SortOrder, bucketName: String): List<FileItem>
    suspend fun loadDocumentFilesByBucketName(sortOrder: SortOrder, bucketName: String): List<FileItem>
    suspend fun loadMediaFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem>
    suspend fun loadMediaFilesByBucketName(sortOrder: SortOrder, bucketName: String): List<FileItem>
    suspend fun loadVideoFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem>
    suspend fun loadAudioFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem>
    suspend fun loadDocumentFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem>
    suspend fun loadOtherFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem>
    suspend fun loadLocalWordFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem>
    /**
     * Narrows the documents to the given type's MIME types; DocumentType.All holds the same list
     * that documentFileSelection uses.
     */
    suspend fun loadDocumentFiles(
        documentType: DocumentType,
        sortOrder: SortOrder,
        dirs: Array<String>
    ): List<FileItem>

    suspend fun loadVideoDirectory(): List<MediaDirectory>
    suspend fun loadImageDirectory(): List<MediaDirectory>
    suspend fun loadAudioDirectory(): List<MediaDirectory>
    suspend fun loadDocumentDirectory(): List<MediaDirectory>
    suspend fun loadMediaDirectory(): List<MediaDirectory>

    /**
     * dirs is vararg, so a search may name any number of directories, including none; pages are
     * keyed by Int.
     */
    fun searchFilePager(key: String, pageSize: Int, vararg dirs: String): Pager<Int, FileItem>

    /**
     * The directories of [baseDir] from the file system, then (unless [onlyDir]) its files from
     * MediaStore.
     */
    suspend fun listFiles(baseDir: File, showHidden: Boolean, onlyDir: Boolean): List<FileItem>
    fun loadPdfPager(pageSize: Int): Pager<Int, FileItem>
    fun loadImagePager(pageSize: Int): Pager<Int, FileItem>

    /**
     * The ORDER BY text holds these entries by their names, so renaming an entry changes the SQL.
     */
    enum class OrderType { ASC, DESC }

    /**
     * Each entry carries the MediaStore column it sorts by; a new sort key needs a new entry.
     */
    enum class OrderBy(val columnName: String) {
        DateModified(MediaStore.MediaColumns.DATE_MODIFIED)
    }

    /**
     * [toString] is the SQL ORDER BY term, e.g. "date_modified DESC".
     */
    data class SortOrder(val orderBy: OrderBy, val orderType: OrderType) {
        override fun toString(): String = "${orderBy.columnName} ${orderType.name}"

        companion object {
            /**
             * Newest modification first.
             */
            val default = SortOrder(OrderBy.DateModified, OrderType.DESC)
        }
    }

    /**
     * Excel, Ppt and Word each pair the old and the XML Office type, Pdf has one type, and All and
     * Other reuse MimeType's lists.
     */
    enum class DocumentType(val mimeType: Array<String>) {
        All(MimeType.allDocumentMimeTypes),
        Excel(arrayOf(MimeType.MIME_TYPE_XLS, MimeType.MIME_TYPE_XLSX)),
        Pdf(arrayOf(MimeType.MIME_TYPE_PDF)),
        Ppt(arrayOf(MimeType.MIME_TYPE_PPT, MimeType.MIME_TYPE_PPTX)),
        Word(arrayOf(MimeType.MIME_TYPE_DOC, MimeType.MIME_TYPE_DOCX)),
        Other(MimeType.otherTypeMimeTypes)
    }

    /**
     * MediaStore selections by file kind. Image, video and audio together are the media; every
     * row falls in media, compressed, document, apk or other, so [allFileSelection] covers all
     * rows with a MIME type.
     */
    companion object {
        /**
         * Every selection below filters on this one column.
         */
        private const val mimeTypeColumn = MediaStore.MediaColumns.MIME_TYPE
        /**
         * Shared by compressedFileSelection and the exclusions of otherFileSelection, so a type
         * added here moves from other files to compressed files.
         */
        private val compressedMimeTypes =
            arrayOf(MimeType.MIME_TYPE_ZIP, MimeType.MIME_TYPE_RAR, MimeType.MIME_TYPE_7Z)

        val imageSelection = mimeTypeColumn.startWith("image/")
        val videoSelection = mimeTypeColumn.startWith("video/")
        val audioSelection = mimeTypeColumn.startWith("audio/")
        /**
         * All three media prefixes go to one call, covering images, video and audio together.
         */
        val mediaSelection = mimeTypeColumn.startWith(arrayOf("image/", "video/", "audio/"))
        val compressedFileSelection = mimeTypeColumn.In(compressedMimeTypes)
        val documentFileSelection = mimeTypeColumn.In(MimeType.allDocumentMimeTypes)
        /**
         * The same MIME types as DocumentType.Word.
         */
        val wordFileSelection = mimeTypeColumn.In(DocumentType.Word.mimeType)
        /**
         * Built from MimeType.otherTypeMimeTypes, as DocumentType.Other is; unlike
         * otherFileSelection, it lists types rather than excluding kinds.
         */
        val otherDocumentSelection = mimeTypeColumn.In(MimeType.otherTypeMimeTypes)
        val apkFileSelection = mimeTypeColumn.eq(MimeType.MIME_TYPE_APK)
        /**
         * Built when the companion initialises, with four conditions joined by and inside one
         * group; a type missing from every list lands here.
         */
        val otherFileSelection = buildString {
            group {
                append(mimeTypeColumn.notStartWith("image/"))
                and(mimeTypeColumn.notStartWith("video/"))
                and(mimeTypeColumn.notStartWith("audio/"))
                // Array plus adds the APK type as one more element, so one list excludes
                // compressed, document and APK types.
                and(
                    mimeTypeColumn.notIn(
                        compressedMimeTypes + MimeType.allDocumentMimeTypes + MimeType.MIME_TYPE_APK
                    )
                )
            }
        }
        // Lazy: AllFileSelectionBuilder reads this companion, which is not set while it initialises.
        val allFileSelection by lazy { buildString { group(AllFileSelectionBuilder) } }
    }
}
