/*
 * Manages a folder of page images: it copies chosen photos into the folder under time-stamped
 * names, lists them back in stamp order, deletes them, joins them into one PDF and uploads them
 * through the repository. initPath picks the folder, and refresh makes filesFlow read it again.
 * The PDF outcome goes to convertStateFlow, which starts at Prepare. Copy and delete report
 * through callbacks instead.
 */
package com.welveno.android.word.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welveno.android.filemanager.helper.SingleMediaScanner
import com.welveno.android.filemanager.helper.forceDelete
import com.welveno.android.kit.pdf.topdf.ImageToPdf
import com.welveno.android.kit.pdf.topdf.PdfPageInfo
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.WordInfoResponse
import com.welveno.android.repository.repo.file.FileProcessRepository
import com.welveno.android.utils.LOG
import com.welveno.android.word.utils.ToolUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File

class ImageProcessViewModel : ViewModel(), KoinComponent {

    private val fileProcessRepository: FileProcessRepository by inject()

    /**
     * Only the changing value matters here. A MutableStateFlow drops a value equal to the current
     * one, so refresh increments the counter to make each call emit.
     */
    private val refreshTrigger = MutableStateFlow(0)
    private val _convertFlow = MutableStateFlow<ConvertState>(ConvertState.Prepare)
    val convertStateFlow = _convertFlow.asStateFlow()

    /**
     * Set only by initPath and read each time getImageFiles runs, so a new path shows up on the
     * next refresh.
     */
    private var parentFilePath: String = ""

    // Re-reads the directory contents each time refresh() bumps the trigger
    @OptIn(ExperimentalCoroutinesApi::class)
    val filesFlow: StateFlow<List<File>> = refreshTrigger
        .flatMapLatest { flowOf(getImageFiles()) }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private suspend fun getImageFiles(): List<File> = withContext(Dispatchers.IO) {
        val files = ArrayList<File>()

        val parentFile = File(parentFilePath)
        if (parentFile.exists() && parentFile.isDirectory) {
            val filesArray = parentFile.listFiles()
            // listFiles gives null on an I/O error. A null or empty result leaves the list empty.
            if (filesArray != null && filesArray.isNotEmpty()) {
                // In the order taken: a page's name is its shot time (ToolUtils.getCurrentTime)
                files.addAll(filesArray.sortedBy { ToolUtils.parseTime(it.nameWithoutExtension, "yyyyMMddHHmmssSS") })
            }
        }

        files
    }

    fun deletePhotoCache(
        context: Context,
        filePath: String,
        onEndAction: (Boolean) -> Unit = {},
        onScanCompleted: (Uri?) -> Unit = {},
    ) {
        viewModelScope.launch {
            var isSuccess = true
            withContext(Dispatchers.IO) {
                val file = File(filePath)
                val list = if (file.exists()) {
                    // A directory is cleared one level deep: each entry, including any subfolder,
                    // goes to forceDelete as it stands. A missing path deletes nothing and still
                    // reports success.
                    if (file.isDirectory) file.listFiles()?.toList() else listOf(file)
                } else {
                    null
                }
                list?.map { File(it.path) }?.forEach { file ->
                    try {
                        val result = file.forceDelete()
                        // A scanner is made for each deleted file, on its parent folder, so
                        // onScanCompleted may fire once per file.
                        file.parentFile?.let { SingleMediaScanner(context, it, onScanCompleted) }
                        LOG.d("EditMode", "delete file ${file.path} success $result")
                    } catch (ex: Exception) {
                        isSuccess = false
                    }
                }
            }
            onEndAction(isSuccess)
        }
    }

    fun copyPhotoToCache(
        context: Context,
        files: List<String>,
        parentPath: String,
        onEndAction: (Boolean) -> Unit = {},
        onScanCompleted: (Uri?) -> Unit = {},
    ) {
        viewModelScope.launch {
            var isSuccess = true
            withContext(Dispatchers.IO) {
                files.map { File(it) }.forEach { file ->
                    try {
                        // Names come from the clock, so copies made in the same instant would get
                        // the same name.
                        val name = ToolUtils.getCurrentTime("yyyyMMddHHmmssSS") + ".jpg"
                        val newFile = File(parentPath, name)
                        newFile.createNewFile()
                        // Overwrite must be true because createNewFile has just made the target.
                        // Without it, copyTo throws and the copy counts as failed.
                        file.copyTo(newFile, true)
                        newFile.parentFile?.let { SingleMediaScanner(context, it, onScanCompleted) }
                        // The pause keeps the next time stamp, and so the next name, apart from
                        // this one. Without it, a later copy could overwrite an earlier one.
                        delay(200)
                        LOG.d("EditMode", "copy file ${file.path} success")
                    } catch (ex: Exception) {
                        // Rethrown so that cancelling the scope during delay stops the loop rather
                        // than being counted as a failed copy.
                        if (ex is CancellationException) throw ex
                        isSuccess = false
                    }
                }
            }
            onEndAction(isSuccess)
        }
    }

    fun image2Pdf(context: Context, files: List<String>, output: String) {
        viewModelScope.launch {
            // Every call writes the same fixed file name inside output.
            val outFile = File(output, ToolUtils.PDF_NAME)
            val builder = ImageToPdf.Builder().output(outFile)
            files.forEach {
                val pdfPageInfo = PdfPageInfo.Builder.fromPath(it).build(context)
                builder.newPage(pdfPageInfo)
            }
            val pdf = builder.build()
            val state = pdf.convert(context)
            // A null from convert is the only sign of failure, and it yields Error with a fixed
            // failure message.
            if (state == null) {
                _convertFlow.emit(ConvertState.Error("转换失败"))
            } else {
                // Result carries no path, so callers find the PDF at output plus
                // ToolUtils.PDF_NAME.
                _convertFlow.emit(ConvertState.Result)
            }
        }
    }

    /**
     * Must be called from a coroutine. The repository call runs on the IO dispatcher and its
     * Result is returned as it is.
     */
    suspend fun uploadWordInfo(imagePaths: List<String>): Result<WordInfoResponse> {
        return withContext(Dispatchers.IO) {
            fileProcessRepository.uploadWordInfo(imagePaths)
        }
    }

    fun refresh() {
        refreshTrigger.update { it + 1 }
    }

    fun initPath(dirPath: String) {
        parentFilePath = dirPath
    }

}
