/*
 * Keeps the browsed location inside external storage as a list of path segments (the breadcrumbs)
 * and publishes that directory's files as a StateFlow. The navigation methods only edit the
 * segment list. The current directory is derived by joining the segments onto the external storage
 * root. A refresh counter is combined with that directory so it can be listed again. Listing runs
 * on the IO dispatcher, yields an empty list without permission, and stays shared while collected,
 * stopping 5 s after the last collector leaves.
 */
package com.welveno.android.word.viewmodel

import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.filemanager.repository.FileRepository
import com.welveno.android.utils.LOG
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StorageExplorerViewModel(val chooseMode: Int) : ViewModel(), KoinComponent {

    private val fileRepository by inject<FileRepository>()

    private val _relativePathState = MutableStateFlow<List<String>>(emptyList())

    private val refreshTrigger = MutableStateFlow(0)

    val hasStoragePermission: MutableStateFlow<Boolean> =
        MutableStateFlow(false)

    /**
     * The flag is read only when a listing runs, so changing it does not by itself start a new
     * listing.
     */
    fun updatePermissionStatus(granted: Boolean) {
        hasStoragePermission.value = granted
    }

    fun getCurrentDirectory(): File {
        // Blocks the calling thread until the mapped flow turns the current segments into a File.
        return runBlocking {
            _currentDirState.firstOrNull() ?: Environment.getExternalStorageDirectory()
        }
    }

    fun setCurrentDirectory(path: String?) {
        // Null, empty or nonexistent paths are ignored and leave the crumbs unchanged.
        if (path.isNullOrEmpty() || !File(path).exists()) return
        val file = File(path)
        if (file.isDirectory) {
            val externalDir = Environment.getExternalStorageDirectory()
            try {
                // For example, root/Documents/a relative to root gives "Documents/a", which
                // becomes ["Documents", "a"]. If this throws, it is logged and the crumbs stay as
                // they were.
                val relativePath = file.toRelativeString(externalDir)
                _relativePathState.update {
                    // The storage root itself has no crumbs.
                    if (relativePath.isEmpty()) emptyList() else relativePath.split(File.separator)
                }
            } catch (e: Exception) {
                LOG.d("setCurrentDirectory failed", e)
            }
        } else {
            // A file path selects its parent directory through recursion.
            file.parent?.let { setCurrentDirectory(it) }
        }
    }

    fun hasRelativePath() = _relativePathState.value.isNotEmpty()

    fun removeLast() {
        _relativePathState.update {
            if (it.isEmpty()) it else it.toMutableList().apply {
                this.removeLastOrNull()
            }
        }
    }

    fun removeAfterPosition(position: Int) {
        _relativePathState.update {
            // Keeps the crumbs up to and including position, so ["a", "b", "c"] with 1 becomes
            // ["a", "b"].
            if (it.isEmpty()) it else it.slice(0..position)
        }
    }

    fun removeAll() {
        _relativePathState.update {
            emptyList()
        }
    }

    fun addRelativePath(path: String) {
        _relativePathState.update {
            it.toMutableList().apply {
                add(path)
            }
        }
    }

    private val _currentDirState = _relativePathState.map {
        if (it.isEmpty()) {
            Environment.getExternalStorageDirectory()
        } else {
            File(Environment.getExternalStorageDirectory(), it.joinToString(File.separator))
        }
    }

    val breadCrumbsFlow = _relativePathState.asStateFlow()

    // Re-emits the current directory whenever a refresh is triggered
    private val conditionFlow = combine(
        _currentDirState, refreshTrigger
    ) { file, _ ->
        file
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    val filesFlow: StateFlow<List<FileItem>> = conditionFlow.transformLatest { file ->
        if (!hasStoragePermission.value) {
            emit(emptyList())
        } else {
            emit(fileRepository.listFiles(file, false, false))
        }
    }.flowOn(Dispatchers.IO).stateIn(
        scope = viewModelScope, started = SharingStarted.WhileSubscribed(5000), initialValue = emptyList()
    )

    fun refresh() {
        // A StateFlow skips equal values, so bumping the counter is what lets combine re-emit the
        // same directory.
        refreshTrigger.update { it + 1 }
    }
}
