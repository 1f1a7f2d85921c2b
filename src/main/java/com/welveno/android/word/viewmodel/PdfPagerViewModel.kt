/*
 * Exposes a paged stream of PDF file items and turns one PDF into page images, reporting progress
 * through a state flow. pdf2Image runs on the IO dispatcher, copies the source into the output
 * folder, converts it, then emits Converting followed by Result or Error.
 */
package com.welveno.android.word.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.welveno.android.filemanager.helper.forceDelete
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.filemanager.repository.FileRepository
import com.welveno.android.kit.pdf.toimg.PdfToImage
import com.welveno.android.kit.pdf.toimg.Quality
import com.welveno.android.utils.LOG
import com.welveno.android.word.utils.ToolUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PdfPagerViewModel : ViewModel(), KoinComponent {
    private val fileRepository: FileRepository by inject()
    var currentItem: FileItem? = null
    /**
     * Loads pages of 20 items; cachedIn keeps the loaded pages for the view model's lifetime, so
     * collecting again does not reload them.
     */
    val pdfPagerFlow: Flow<PagingData<FileItem>> = fileRepository.loadPdfPager(20).flow.cachedIn(viewModelScope)

    /**
     * Starts at Prepare, and collectors get only the latest state.
     */
    private val _convertFlow = MutableStateFlow<ConvertState>(ConvertState.Prepare)
    val convertStateFlow: StateFlow<ConvertState> = _convertFlow.asStateFlow()

    fun pdf2Image(context: Context, pdfFilePath: String, output: String, isCache:Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _convertFlow.emit(ConvertState.Converting)
            try {
                val pdfFile = File(pdfFilePath)
                val result = File(output, ToolUtils.PDF_NAME)
                if (!result.exists()) {
                    result.createNewFile()
                }
                // Places a copy of the source under ToolUtils.PDF_NAME in the output folder,
                // replacing any earlier copy.
                pdfFile.copyTo(result, overwrite = true)
               val imagePaths= PdfToImage.convert(
                    context,
                    File(pdfFilePath),
                    File(output),
                    Quality.Medium
                )
                // The source is deleted only after convert returns, so it is kept if convert
                // throws.
                if(isCache) pdfFile.forceDelete()
                // An empty path list counts as a failed import.
                if (imagePaths.isNotEmpty()) {
                    _convertFlow.emit(ConvertState.Result)
                } else {
                    _convertFlow.emit(ConvertState.Error("导入失败"))
                }
            } catch (e: Exception) {
                LOG.e("Convert Error", e)
                // Uses the same fixed failure text when the exception has no message.
                _convertFlow.emit(ConvertState.Error(e.message ?: "导入失败"))
            }
        }
    }
}
