/*
 * Answers the repository's file queries from the system media database rather than by walking the
 * disk, except for directory listings, which are read from the file system. Each query is a
 * selection string built from the shared selections in the FileRepository companion plus path,
 * bucket or mime filters. The string goes to one of the paging helpers: queryFileItem for lists,
 * queryCount for counts, querySize for sizes and queryDirectory for folders. Paged lists wrap a
 * QueryDelegate in a MediaPagingSource, whose item and count queries must use the same condition.
 * The only state held is the Context that every helper call receives.
 */
package com.welveno.android.filemanager.repository

import android.content.Context
import android.os.Environment
import android.os.StatFs
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.welveno.android.filemanager.filter.CombineFileFilter
import com.welveno.android.filemanager.filter.DirectoryFilter
import com.welveno.android.filemanager.filter.HiddenExcludeFilter
import com.welveno.android.filemanager.helper.FileHelper
import com.welveno.android.filemanager.helper.MimeType
import com.welveno.android.filemanager.model.DiskStat
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.filemanager.model.FileSize
import com.welveno.android.filemanager.model.MediaDirectory
import com.welveno.android.filemanager.paging.MediaPagingSource
import com.welveno.android.filemanager.paging.In
import com.welveno.android.filemanager.paging.and
import com.welveno.android.filemanager.paging.contain
import com.welveno.android.filemanager.paging.eq
import com.welveno.android.filemanager.paging.group
import com.welveno.android.filemanager.paging.gte
import com.welveno.android.filemanager.paging.queryCount
import com.welveno.android.filemanager.paging.queryDirectory
import com.welveno.android.filemanager.paging.queryFileItem
import com.welveno.android.filemanager.paging.queryFileItemPage
import com.welveno.android.filemanager.paging.querySize
import com.welveno.android.filemanager.repository.FileRepository.Companion.allFileSelection
import com.welveno.android.filemanager.repository.FileRepository.Companion.apkFileSelection
import com.welveno.android.filemanager.repository.FileRepository.Companion.audioSelection
import com.welveno.android.filemanager.repository.FileRepository.Companion.compressedFileSelection
import com.welveno.android.filemanager.repository.FileRepository.Companion.documentFileSelection
import com.welveno.android.filemanager.repository.FileRepository.Companion.imageSelection
import com.welveno.android.filemanager.repository.FileRepository.Companion.mediaSelection
import com.welveno.android.filemanager.repository.FileRepository.Companion.otherDocumentSelection
import com.welveno.android.filemanager.repository.FileRepository.Companion.otherFileSelection
import com.welveno.android.filemanager.repository.FileRepository.Companion.videoSelection
import com.welveno.android.filemanager.repository.FileRepository.Companion.wordFileSelection
import com.welveno.android.filemanager.repository.FileRepository.DocumentType
import com.welveno.android.filemanager.repository.FileRepository.SortOrder
import java.io.File
import java.io.FileFilter
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * File manager provider using [MediaStore], system database.
 */
class FileRepositoryImpl(private val context: Context) : FileRepository {

    /**
     * Returns files matching allFileSelection whose date_modified falls on or after a cutoff,
     * where the cutoff is the current moment shifted back by daysAgo calendar days. For example,
     * daysAgo = 7 keeps files changed in the last 168 hours, ignoring daylight-saving shifts. A
     * daysAgo of 0 keeps only files modified from the current moment onward.
     */
    override suspend fun loadRecentFiles(daysAgo: Int): List<FileItem> {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            add(Calendar.DAY_OF_MONTH, -daysAgo)
        }
        // date_modified in the media database is stored in seconds, so the millisecond cutoff must
        // be divided by 1000 or the comparison would exclude every file.
        val passedTimeInSeconds = calendar.timeInMillis / 1000

        // The file selection is wrapped in group so that it is joined to the date condition as one
        // unit.
        return queryFileItem(context, sortOrder = arrayOf(SortOrder.default)) {
            append("date_modified".gte(passedTimeInSeconds))
            and()
            group {
                append(allFileSelection)
            }
        }
    }

    override suspend fun getFileCountInDirectory(dir: String): Int {
        // No type selection is passed, so this counts every row whose relative_path matches dir,
        // whatever its kind.
        return queryItemCount(dirs = arrayOf(dir))
    }

    override suspend fun getVideoCount(dir: String): Int {

        return queryItemCount(videoSelection, dir)
    }

    override suspend fun getAudioCount(dir: String): Int {
        return queryItemCount(audioSelection, dir)
    }

    /**
     * Builds a count query from an optional type selection and any number of directory fragments.
     * Empty directory strings are dropped first so that callers passing "" get no path condition.
     * When no path clause results, the selection is appended alone, so a null selection counts
     * every row the helper sees.
     */
    private fun queryItemCount(selection: String? = null, vararg dirs: String): Int {
        val selectDir = "relative_path".contain(dirs.filter { it.isNotEmpty() })
        return queryCount(context) {
            // The branch avoids emitting a leading and when there is no path clause to join.
            if (selectDir.isNotEmpty()) {
                append(selectDir)
                and(selection)
            } else {
                append(selection)
            }
        }
    }

    /**
     * Mirrors queryItemCount but matches directories against the _data column instead of
     * relative_path. Counts and sizes for the same dir string can therefore match different rows,
     * so keep that in mind when changing either one.
     */
    private fun queryItemSize(selection: String? = null, vararg dirs: String): FileSize {
        val selectDir = "_data".contain(dirs.filter { it.isNotEmpty() })
        return querySize(context) {
            if (selectDir.isNotEmpty()) {
                append(selectDir)
                and(selection)
            } else {
                append(selection)
            }
        }
    }

    override suspend fun getImageCount(dir: String): Int {
        return queryItemCount(imageSelection, dir)
    }

    override suspend fun getCompressedFileCount(dir: String): Int {
        return queryItemCount(compressedFileSelection, dir)
    }

    override suspend fun getDocumentFileCount(dir: String): Int {
        return queryItemCount(documentFileSelection, dir)
    }

    override suspend fun getWechatFileCount(): Int {
        // The fixed folder name is passed as a directory, so this counts files anywhere whose
        // relative_path matches it.
        return queryItemCount(allFileSelection, "Weixin")
    }

    override suspend fun getQQFileCount(): Int {
        return queryItemCount(allFileSelection, "Tencent")
    }

    override suspend fun getDownloadFileCount(): Int {
        return queryItemCount(allFileSelection, "Download")
    }

    override suspend fun getApkFileCount(): Int {
        // Passes no directories, so the APK count covers the whole media database.
        return queryItemCount(selection = apkFileSelection)
    }

    override suspend fun getOtherFileCount(): Int {
        return queryItemCount(selection = otherFileSelection)
    }

    override suspend fun getFileCount(selection: String?): Int {
        return queryItemCount(selection = selection)
    }

    override suspend fun getVideoSize(dir: String): FileSize {
        return queryItemSize(videoSelection, dir)
    }

    override suspend fun getAudioSize(dir: String): FileSize {
        return queryItemSize(audioSelection, dir)
    }

    override suspend fun getImageSize(dir: String): FileSize {
        return queryItemSize(imageSelection, dir)
    }

    override suspend fun getDocumentFileSize(dir: String): FileSize {
        return queryItemSize(documentFileSelection, dir)
    }

    override suspend fun getWechatFileSize(): FileSize {
        return queryItemSize(allFileSelection, "Weixin")
    }

    override suspend fun getQQFileSize(): FileSize {
        return queryItemSize(allFileSelection, "Tencent")
    }

    override suspend fun getApkFileSize(): FileSize {
        return queryItemSize(selection = apkFileSelection)
    }

    /**
     * Shared list query for the load methods. A null or empty selection adds no condition at all,
     * and a null sortBy passes a null sort array through to queryFileItem.
     */
    private fun listFiles(selection: String? = null, sortBy: SortOrder? = null): List<FileItem> {
        return queryFileItem(context, sortOrder = sortBy?.let { arrayOf(it) }) {
            if (!selection.isNullOrEmpty()) {
                append(selection)
            }
        }
    }

    /**
     * Retrieve file usage information of external storage
     * @return [DiskStat]
     */
    override fun getDiskUsage(): DiskStat {
        // StatFs reads the primary external storage root. availableBytes is the space usable by
        // apps, which can be less than the raw free blocks.
        val sdStat = StatFs(Environment.getExternalStorageDirectory().absolutePath)
        return DiskStat(sdStat.totalBytes, sdStat.availableBytes)
    }

    override suspend fun loadApkFiles(sortOrder: SortOrder): List<FileItem> {
        return listFiles(apkFileSelection, sortOrder)
    }

    override suspend fun loadZipFiles(sortOrder: SortOrder): List<FileItem> {
        return listFiles(compressedFileSelection, sortOrder)
    }

    override suspend fun loadDownloadFiles(sortOrder: SortOrder): List<FileItem> {
        // Restricts the full file selection to paths containing the Download folder name.
        val selection = buildString {
            append("relative_path".contain("Download"))
            and()
            append(allFileSelection)
        }
        return listFiles(selection, sortOrder)
    }

    override suspend fun loadAudioFiles(sortOrder: SortOrder): List<FileItem> {
        return listFiles(audioSelection, sortOrder)
    }

    override suspend fun loadOtherFiles(sortOrder: SortOrder): List<FileItem> {
        return listFiles(otherFileSelection, sortOrder)
    }

    override suspend fun loadAllFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem> {
        val selection = buildString {
            append(allFileSelection)
            // The directory clause is joined as given. dirs is not filtered for empty strings
            // here, unlike in queryItemCount.
            and("relative_path".contain(dirs))
        }
        return listFiles(selection, sortOrder)
    }

    override suspend fun loadEmptyFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem> {
        val selection = buildString {
            // A literal condition selecting rows recorded as zero bytes, narrowed to the given
            // directories.
            append("_size = 0")
            and("relative_path".contain(dirs))
        }
        return listFiles(selection, sortOrder)
    }

    override suspend fun loadImageFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem> {
        val selection = buildString {
            append(imageSelection)
            and("relative_path".contain(dirs))
        }
        return listFiles(selection, sortOrder)
    }

    override suspend fun loadImageFilesByBucketName(
        sortOrder: SortOrder,
        bucketName: String
    ): List<FileItem> {
        // Bucket queries use exact equality on bucket_display_name, the folder name only. Two
        // folders with the same name in different locations are therefore merged.
        return queryFileItem(context, sortOrder = arrayOf(sortOrder)) {
            append(imageSelection)
            and("bucket_display_name".eq(bucketName))
        }
    }

    override suspend fun loadVideoFilesByBucketName(
        sortOrder: SortOrder,
        bucketName: String
    ): List<FileItem> {
        return queryFileItem(context, sortOrder = arrayOf(sortOrder)) {
            append(videoSelection)
            and("bucket_display_name".eq(bucketName))
        }
    }

    override suspend fun loadAudioFilesByBucketName(
        sortOrder: SortOrder,
        bucketName: String
    ): List<FileItem> {
        return queryFileItem(context, sortOrder = arrayOf(sortOrder)) {
            append(audioSelection)
            and("bucket_display_name".eq(bucketName))
        }
    }

    override suspend fun loadDocumentFilesByBucketName(
        sortOrder: SortOrder,
        bucketName: String
    ): List<FileItem> {
        return queryFileItem(context, sortOrder = arrayOf(sortOrder)) {
            append(documentFileSelection)
            and("bucket_display_name".eq(bucketName))
        }
    }

    override suspend fun loadMediaFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem> {
        // Calls queryFileItem directly instead of listFiles. With a non-null sort order the result
        // is the same.
        return queryFileItem(context, sortOrder = arrayOf(sortOrder)) {
            append(mediaSelection)
            and("relative_path".contain(dirs))
        }
    }

    override suspend fun loadMediaFilesByBucketName(
        sortOrder: SortOrder,
        bucketName: String
    ): List<FileItem> {
        return queryFileItem(context, sortOrder = arrayOf(sortOrder)) {
            append(mediaSelection)
            and("bucket_display_name".eq(bucketName))
        }
    }

    override suspend fun loadVideoFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem> {
        val selection = buildString {
            append(videoSelection)
            and("relative_path".contain(dirs))
        }
        return listFiles(selection, sortOrder)
    }

    override suspend fun loadAudioFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem> {
        val selection = buildString {
            append(audioSelection)
            and("relative_path".contain(dirs))
        }
        return listFiles(selection, sortOrder)
    }

    override suspend fun loadDocumentFiles(
        sortOrder: SortOrder,
        dirs: Array<String>
    ): List<FileItem> {
        val selection = buildString {
            append(documentFileSelection)
            and("relative_path".contain(dirs))
        }
        return listFiles(selection, sortOrder)
    }

    override suspend fun loadOtherFiles(sortOrder: SortOrder, dirs: Array<String>): List<FileItem> {
        val selection = buildString {
            append(otherFileSelection)
            and("relative_path".contain(dirs))
        }
        return listFiles(selection = selection, sortBy = sortOrder)
    }

    override suspend fun loadLocalWordFiles(
        sortOrder: SortOrder,
        dirs: Array<String>,
    ): List<FileItem> {
        val selection = buildString {
            append(documentFileSelection)
            // A row must pass both the document selection and the word selection.
            and(wordFileSelection)
            and("relative_path".contain(dirs))
        }
        return listFiles(selection = selection, sortBy = sortOrder)
    }

    override suspend fun loadDocumentFiles(
        documentType: DocumentType,
        sortOrder: SortOrder,
        dirs: Array<String>
    ): List<FileItem> {
        // The four specific types filter by the exact mime list carried by the enum value. All and
        // Other fall back to the shared document selections.
        val typeSelection = when (documentType) {
            DocumentType.All -> documentFileSelection
            DocumentType.Excel,
            DocumentType.Pdf,
            DocumentType.Ppt,
            DocumentType.Word,
            -> "mime_type".In(documentType.mimeType)
            DocumentType.Other -> otherDocumentSelection
        }
        val pathSelection = "relative_path".contain(dirs)
        // With no type and no path condition the selection is null, which lists everything.
        // Otherwise the type condition is parenthesized so that its internal alternatives bind
        // before the path clause is joined.
        val selection = if (typeSelection.isEmpty() && pathSelection.isEmpty()) {
            null
        } else {
            buildString {
                append("($typeSelection)")
                and(pathSelection)
            }
        }
        return listFiles(selection, sortOrder)
    }

    override suspend fun loadVideoDirectory(): List<MediaDirectory> {
        return loadMediaDirectory(videoSelection)
    }

    /**
     * Returns the folders holding rows that match the given selection, as built by queryDirectory.
     */
    private fun loadMediaDirectory(selection: String): List<MediaDirectory> {
        return queryDirectory(context) {
            append(selection)
        }
    }

    override suspend fun loadImageDirectory(): List<MediaDirectory> {
        return loadMediaDirectory(imageSelection)
    }

    override suspend fun loadAudioDirectory(): List<MediaDirectory> {
        return loadMediaDirectory(audioSelection)
    }

    override suspend fun loadDocumentDirectory(): List<MediaDirectory> {
        return loadMediaDirectory(documentFileSelection)
    }

    override suspend fun loadMediaDirectory(): List<MediaDirectory> {
        return queryDirectory(context) {
            append(mediaSelection)
        }
    }

    /**
     * The Pager factory lambda builds a fresh MediaPagingSource each time the paging data is
     * invalidated, and each source captures key and dirs. The item query and the count query must
     * keep identical conditions so that total matches the pages actually returned.
     */
    override fun searchFilePager(
        key: String,
        pageSize: Int,
        vararg dirs: String,
    ): Pager<Int, FileItem> {
        return Pager(
            PagingConfig(pageSize = pageSize),
        ) {
            MediaPagingSource(object : MediaPagingSource.QueryDelegate {
                private val orders = arrayOf(SortOrder.default)
                override fun queryFileItems(
                    limit: Int,
                    offset: Int,
                    total: Int,
                ): List<FileItem> {
                    // An empty key yields no results instead of every file, and queryItemCount
                    // returns 0 to match.
                    if (key.isEmpty()) {
                        return emptyList()
                    }
                    // Fetches one page by limit and offset with the default order. The total
                    // argument is not used here.
                    return queryFileItemPage(context, limit, offset, sortOrder = orders) {
                        append(allFileSelection)
                        and("relative_path".contain(dirs.asList()))
                        and("_display_name".contain(key))
                    }
                }

                override fun queryItemCount(): Int {
                    return if (key.isNotEmpty()) {
                        queryCount(context) {
                            append(allFileSelection)
                            and("relative_path".contain(dirs.asList()))
                            and("_display_name".contain(key))
                        }
                    } else {
                        0
                    }
                }
            })
        }
    }

    /**
     * Returns nothing if baseDir does not exist. Otherwise it works on the IO dispatcher, listing
     * subdirectories from the file system while the media query runs concurrently. The result
     * places directories first, then the media items.
     */
    override suspend fun listFiles(baseDir: File, showHidden: Boolean, onlyDir: Boolean): List<FileItem> {
        if (!baseDir.exists()) return emptyList()
        return withContext(Dispatchers.IO) {
            val directories = async {
                // When hidden entries are shown, only the directory filter applies. Otherwise the
                // All rule requires an entry to pass both the directory filter and the
                // hidden-exclusion filter.
                val filter: FileFilter = if (showHidden) {
                    DirectoryFilter
                } else {
                    CombineFileFilter(
                        rule = CombineFileFilter.MatchRule.All(
                            filters = listOf(
                                DirectoryFilter,
                                HiddenExcludeFilter,
                            )
                        ),
                    )
                }
                FileHelper.listFiles(baseDir, filter)
            }
            val files = mutableListOf<FileItem>()
            // In directory-only mode it returns before the media query is started, so no database
            // work is done.
            if (onlyDir) {
                directories.await().map { FileItem.createFromFile(it, showHidden) }.let(files::addAll)
                return@withContext files
            }
            val other = async {
                val selection = buildString {
                    // Media rows are matched by their _data path against the base directory's
                    // absolute path and then narrowed by wordFileSelection.
                    append("_data".contain(baseDir.absolutePath))
                    and(wordFileSelection)
                }
                listFiles(selection = selection)
            }
            directories.await()
                .map { FileItem.createFromFile(it, showHidden) }.let(files::addAll)
            other.await().let(files::addAll)
            return@withContext files
        }
    }

    /**
     * Pages through PDF rows identified by an exact mime_type match, in the default sort order.
     * The count uses the same condition.
     */
    override fun loadPdfPager(pageSize: Int): Pager<Int, FileItem> {
        return Pager(
            PagingConfig(pageSize = pageSize),
        ) {
            MediaPagingSource(object : MediaPagingSource.QueryDelegate {
                private val sortOrder = arrayOf(SortOrder.default)
                override fun queryFileItems(
                    limit: Int,
                    offset: Int,
                    total: Int,
                ): List<FileItem> {
                    return queryFileItemPage(context, limit, offset, sortOrder = sortOrder) {
                        append("mime_type".eq(MimeType.MIME_TYPE_PDF))
                    }
                }

                override fun queryItemCount(): Int {
                    return queryCount(context) {
                        append("mime_type".eq(MimeType.MIME_TYPE_PDF))
                    }
                }
            })
        }
    }

    /**
     * Pages through all rows matching imageSelection, with the count query using the same
     * selection.
     */
    override fun loadImagePager(pageSize: Int): Pager<Int, FileItem> {
        return Pager(
            PagingConfig(pageSize = pageSize),
        ) {
            MediaPagingSource(object : MediaPagingSource.QueryDelegate {
                private val sortOrder = arrayOf(SortOrder.default)
                override fun queryFileItems(
                    limit: Int,
                    offset: Int,
                    total: Int,
                ): List<FileItem> {
                    return queryFileItemPage(context, limit, offset, sortOrder = sortOrder) {
                        append(imageSelection)
                    }
                }

                override fun queryItemCount(): Int {
                    return queryCount(context) {
                        append(imageSelection)
                    }
                }

            })
        }
    }
}
