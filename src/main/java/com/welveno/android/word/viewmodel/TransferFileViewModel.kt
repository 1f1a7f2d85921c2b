/*
 * Lists one directory's files as a StateFlow and deletes chosen files. The listing lambda reads
 * dirPath only when a refresh value arrives, so initPath must run before filesFlow is first
 * collected or before refresh is called. Deletion runs on the IO dispatcher and hands the overall
 * result back through onEndAction.
 */
package com.welveno.android.word.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welveno.android.filemanager.helper.SingleMediaScanner
import com.welveno.android.filemanager.helper.forceDelete
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.filemanager.repository.FileRepository
import com.welveno.android.utils.LOG
import com.welveno.android.word.utils.MMKVUtil
import com.welveno.android.word.utils.ToolUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TransferFileViewModel : ViewModel(), KoinComponent {
    private val fileRepository: FileRepository by inject()

    private val refreshTrigger = MutableStateFlow(0)

    /**
     * Each trigger value re-reads dirPath and lists it once. flatMapLatest drops a listing still
     * pending when a newer value arrives. Listing stops 5 seconds after the last subscriber leaves
     * and runs again on the next subscription.
     */
    val filesFlow: StateFlow<List<FileItem>> = refreshTrigger.flatMapLatest {
        flowOf(fileRepository.listFiles(File(dirPath), false, true))
    }.flowOn(Dispatchers.IO).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )


    private var dirPath: String = ""

    fun refresh() {
        // Incrementing makes every call a new value. StateFlow ignores a value equal to the
        // current one, so setting the same number would not re-list.
        refreshTrigger.update { it + 1 }
    }


    fun deleteSelectedItem(
        context: Context,
        files: List<FileItem>,
        onEndAction: (Boolean) -> Unit = {},
        onScanCompleted: (Uri?) -> Unit = {}
    ) {
        viewModelScope.launch {
            // An exception or a forceDelete returning false clears this.
            var isSuccess = true
            withContext(Dispatchers.IO) {
                files.map { f ->
                    File(f.path)
                }.forEach {
                    try {
                        val result = it.forceDelete()
                        // The parent directory is scanned for each file, whether or not its
                        // deletion succeeded.
                        it.parentFile?.let { file ->
                            SingleMediaScanner(context, file, onScanCompleted)
                        }
                        if (result) {
                            // The MMKV entry keyed by the file name is removed only after a
                            // successful delete, and only when ToolUtils classifies the name as
                            // WORD_FLAG.
                            if (ToolUtils.formatFileName(it.name).second == ToolUtils.WORD_FLAG) {
                                MMKVUtil.delete(it.name)
                            }
                        } else {
                            isSuccess = false
                        }
                        LOG.d("EditMode", "delete file ${it.path} success $result")
                    }catch (_: Exception){
                        isSuccess = false
                    }
                }
            }
            // This runs after every file has been tried, back on viewModelScope's dispatcher. A
            // single failure makes it false, but the remaining files are still attempted.
            onEndAction.invoke(isSuccess)
        }
    }


    /**
     * Until this is called, the listing uses the empty string as the directory path.
     */
    fun initPath(dirPath: String) {
        this.dirPath = dirPath
    }
}
