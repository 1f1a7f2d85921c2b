/*
 * Holds the state and actions for a document's detail screen: the jpg pages found in a chosen
 * folder, plus fetching the Word file's URL, downloading, opening, sharing and saving pages to the
 * gallery. Setting a folder with updateDirectory bumps a counter, which reruns the folder scan and
 * publishes a new list through filesFlow. Opening and sharing both first copy the file into the
 * share folder through copyFileToCache, then build a FileProvider URI on the main thread.
 */
package com.welveno.android.word.viewmodel

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.WordUrlResponse
import com.welveno.android.repository.repo.file.FileProcessRepository
import com.welveno.android.utils.LOG
import com.welveno.android.filemanager.helper.SingleMediaScanner
import com.welveno.android.word.extensions.getShareFilePath
import com.welveno.android.word.extensions.saveBitmapAsJpg
import com.welveno.android.word.extensions.scanFile
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.utils.ToolUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FileDetailViewModel : ViewModel(), KoinComponent {
    /**
     * Koin resolves this lazily, on first access.
     */
    val fileProcessRepository by inject<FileProcessRepository>()

    /**
     * Each new value reruns the folder scan in filesFlow; the number itself is never read.
     */
    private val refreshTrigger = MutableStateFlow(0)

    /**
     * Path of the folder being listed; changing it alone does not rescan, so updateDirectory also
     * calls refresh.
     */
    private val dir = MutableStateFlow("")

    /**
     * transformLatest cancels a scan still running when a newer refresh arrives. The scan stops
     * five seconds after the last collector leaves, and the list starts empty. Since StateFlow
     * skips values equal to the current one, a rescan that finds the same files does not notify
     * collectors.
     */
    val filesFlow: StateFlow<List<File>> = refreshTrigger.transformLatest {
        emitAll(flowOf(getImageFiles()))
    }.flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), listOf())

    /**
     * Yields an empty list when the folder is missing, is not a directory, or holds no jpg files.
     */
    private suspend fun getImageFiles() = withContext(Dispatchers.IO) {
        val imageFiles = mutableListOf<File>()
        val directory = File(dir.value)
        if (directory.exists() && directory.isDirectory) {
            // Only files whose extension is exactly "jpg" are kept, so "JPG" or "jpeg" files are
            // left out. Pages keep their order: each copy is named by its time
            // (ToolUtils.getCurrentTime), in page order.
            directory.listFiles()?.filter { it.extension in listOf("jpg") }
                ?.sortedBy { ToolUtils.parseTime(it.nameWithoutExtension, "yyyyMMddHHmmssSS") }
                ?.let { if (it.isNotEmpty()) imageFiles.addAll(it) }
        }

        imageFiles
    }

    fun updateDirectory(directory: String) {
        dir.value = directory
        refresh()
    }

    fun refresh() {
        refreshTrigger.value++
    }

    /**
     * Moves the repository call onto the IO dispatcher so callers may suspend from the main
     * thread.
     */
    suspend fun queryWordUrl(id: String): Result<WordUrlResponse> = withContext(Dispatchers.IO) {
        fileProcessRepository.queryWordUrl(id)
    }

    fun downloadFile(fileUrl: String, localFilePath: String): Flow<Result<String>> =
        fileProcessRepository.downloadFile(fileUrl, localFilePath)


    fun shareFile(
        activity: FragmentActivity,
        targetPath: String,
        mimeType: String
    ) {
        // The callback hops to Main because FileProvider and startActivity are used from UI code.
        copyFileToCache(activity, File(targetPath), { result, filePath ->
            viewModelScope.launch(Dispatchers.Main) {
                if (result) {
                    // The authority must match the provider declared for this package, and
                    // getUriForFile throws when the copy lies outside the provider's configured
                    // paths.
                    val uri = FileProvider.getUriForFile(
                        activity,
                        "${activity.packageName}.fileProvider",
                        File(filePath)
                    )
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        // Lets the chosen app read the content URI without storage permission.
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        setDataAndType(uri, mimeType)
                        putExtra(Intent.EXTRA_STREAM, uri)
                    }.let { activity.startActivity(Intent.createChooser(it, "分享到...")) }
                } else {
                    activity.toast("文件已丢失")
                }
            }
        })
    }

    fun openWordFile(activity: FragmentActivity, targetPath: String) {
        copyFileToCache(activity, File(targetPath), { result, filePath ->
            viewModelScope.launch(Dispatchers.Main) {
                if (result) {
                    val uri = FileProvider.getUriForFile(
                        activity, "${activity.packageName}" + ".fileProvider", File(filePath)
                    )
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The MIME type is always Word's, whatever the file's real extension.
                    intent.setDataAndType(uri, "application/msword")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // startActivity throws when no installed app handles this type; that case
                    // shows a toast instead.
                    try {
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        activity.toast("无法打开该文件类型")
                    }
                } else {
                    activity.toast("文件已丢失")
                }
            }
        })
    }

    /**
     * 把要分享的文件复制到Cache目录中,再分享 Cache中的文件, 扫描结果
     */
    fun copyFileToCache(
        context: Context,
        file: File,
        onEndAction: (Boolean, String) -> Unit,
        onScanCompleted: (Uri?) -> Unit = {}
    ) {
        // Runs on viewModelScope's default main dispatcher, so onEndAction is called on the main
        // thread after the IO work ends.
        viewModelScope.launch {
            var copySuccess = true
            var outputPath = ""
            withContext(Dispatchers.IO) {
                try {
                    if (!file.exists()) {
                        copySuccess = false
                    } else {
                        // The copy is named after its parent folder: for a file a.doc in folder X,
                        // the name is ToolUtils.formatFileName("X").first + ".doc". A file with no
                        // parent keeps its own name.
                        var fileName = file.name
                        file.parentFile?.name?.let {
                            fileName =
                                ToolUtils.formatFileName(it).first + "." + file.extension
                        }
                        val outputFile = File(context.getShareFilePath(), fileName)
                        // A file already in the share folder under that name is reused without
                        // copying or scanning.
                        if (!outputFile.exists()) {
                            file.copyTo(outputFile, overwrite = true)
                            outputFile.parentFile?.let { SingleMediaScanner(context, it, onScanCompleted) }
                        }
                        outputPath = outputFile.path
                        LOG.d("EditMode", "copy file ${file.path} success")
                    }
                } catch (e: Exception) {
                    // Any IO failure reports false with an empty path.
                    copySuccess = false
                }
            }
            onEndAction(copySuccess, outputPath)
        }
    }

    fun downloadPhoto(context: Context, imagePaths: List<File>, callback: (Boolean) -> Unit) {
        // The callback runs on an IO thread, so callers must switch to the main thread before
        // touching views.
        viewModelScope.launch(Dispatchers.IO) {
            var allSaved = true
            // Stops at the first page that fails to decode or save. An empty list reports true.
            for (imagePath in imagePaths) {
                val imageBitmap = BitmapFactory.decodeFile(imagePath.path)
                if (imageBitmap == null || !save(context, imageBitmap, imagePath.name)) {
                    allSaved = false
                    break
                }
            }
            callback(allSaved)
        }
    }

    /**
     * Writes into the public Pictures folder under the page's own file name.
     */
    fun save(context: Context, bitmap: Bitmap, fileName: String): Boolean {
        return try {
            val imageFile = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                fileName
            )
            if (!bitmap.saveBitmapAsJpg(imageFile)) return false
            // Scanning after the write lets the gallery list the new image.
            context.scanFile(imageFile.path)
            true
        } catch (e: Exception) {
            false
        }
    }
}
