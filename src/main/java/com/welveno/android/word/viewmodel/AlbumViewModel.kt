/*
 * Loads image file lists from the repository, filtered by an optional bucket name and sorted by
 * the chosen sort order, and copies chosen images into the camera image folder. Changing the sort
 * order or bumping the refresh counter makes the combined condition flow emit, and each emission
 * reloads the list. filesFlow exposes that list reversed and latestFlow exposes it as loaded; both
 * stay active while collected and for five seconds after. Copying runs on the IO dispatcher and
 * reports one success flag at the end.
 */
package com.welveno.android.word.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welveno.android.filemanager.helper.SingleMediaScanner
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.filemanager.model.MediaDirectory
import com.welveno.android.filemanager.repository.FileRepository
import com.welveno.android.utils.LOG
import com.welveno.android.word.extensions.getCameraImagePath
import com.welveno.android.word.utils.ToolUtils
import java.io.File
import kotlin.io.copyTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AlbumViewModel : ViewModel(), KoinComponent {
    val fileRepository: FileRepository by inject()
    val sortOrderFlow = MutableStateFlow(FileRepository.SortOrder.default)
    val refreshTrigger = MutableStateFlow(0)
    val dir = MutableStateFlow("")
    val appDir = MutableStateFlow("")

    var currentIndex = 0

    /**
     * The counter's value is discarded and only its change matters, so going from 0 to 1 reloads
     * with the same sort order.
     */
    private val conditionFlow = combine(
        sortOrderFlow, refreshTrigger
    ) { sortOrder, _ ->
        sortOrder.copy()
    }

    val _originFilesFlow: Flow<List<FileItem>> = conditionFlow.flatMapLatest { sortOrder ->
        val files = if (dir.value != "") {
            fileRepository.loadImageFilesByBucketName(sortOrder, dir.value)
        } else {
            fileRepository.loadImageFiles(sortOrder)
        }
        // The repository call runs in this lambda, which the later flowOn moves to IO for both
        // state flows.
        flowOf(files)
    }

    val mediaDirectoryFlow: StateFlow<List<MediaDirectory>> = flow {
        emit(fileRepository.loadImageDirectory())
    }.flowOn(Dispatchers.IO)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )
    val filesFlow: StateFlow<List<FileItem>> = _originFilesFlow.flowOn(Dispatchers.IO)
        .map { it.reversed() }
        .stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    val latestFlow: StateFlow<List<FileItem>> = _originFilesFlow.flowOn(Dispatchers.IO)
        .map { it }
        .stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    /**
     * Collects only the first emission, so each call does a fresh load with the current sort and
     * dir on the caller's dispatcher, then keeps only image items.
     */
    suspend fun getImageFiles(): List<FileItem> {
        return _originFilesFlow.firstOrNull()?.filter { it.isImage() } ?: emptyList()
    }

    fun updateDirectory(directory: String) {
        dir.update { directory }
        refresh()
    }

    fun updateAppDirectory(directory: String) {
        appDir.update { directory }
        refresh()
    }

    fun refresh() {
        refreshTrigger.update { it + 1 }
    }

    /**
     * 将选中图片复制到相机图片目录
     * @param context Context
     * @param files List<FileItem>
     * @param onEndAction Function1<Boolean, Unit>
     * @param onScanCompleted Function1<Uri?, Unit>
     */
    fun copyPhotoToCache(
        context: Context,
        files: List<FileItem>,
        onEndAction: (Boolean) -> Unit = { _ -> },
        onScanCompleted: (Uri?) -> Unit = {}
    ) {
        viewModelScope.launch {
            // Stays true unless any copy throws; one failure does not stop the remaining files.
            var result = true
            withContext(Dispatchers.IO) {
                files.map { File(it.path) }
                    .forEach {
                        try {
                            val imagePath = context.getCameraImagePath()
                            val fileName = ToolUtils.getCurrentTime("yyyyMMddHHmmssSS") + ".jpg"
                            val copy = File(imagePath, fileName)
                            // Overwrites an existing file, so two copies given the same timestamp
                            // name would leave only the later one.
                            it.copyTo(copy, true)
                            // The scanner gets the target directory rather than the copied file,
                            // and may call onScanCompleted once per copied file.
                            copy.parentFile?.let { file ->
                                SingleMediaScanner(context, file, onScanCompleted)
                            }
                            delay(200)
                            LOG.d("EditMode", "copy file ${it.path} success")
                        } catch (e: Exception) {
                            result = false
                        }
                    }
            }
            // Runs back on the viewModelScope dispatcher after every file was tried.
            onEndAction(result)
        }
    }
}
