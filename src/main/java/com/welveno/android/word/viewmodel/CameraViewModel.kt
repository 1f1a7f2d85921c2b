/*
 * Camera-screen ViewModel that hands photo capture to an injected CameraManager and handles camera
 * image files on viewModelScope. Saving, listing and deleting photos run on Dispatchers.IO, and
 * results go back through callbacks, not flows. The only shared state is the focus-menu flow and
 * its timer job, which showFocusMenu replaces on each call so that only the latest timer hides the
 * menu.
 */
package com.welveno.android.word.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welveno.android.filemanager.helper.SingleMediaScanner
import com.welveno.android.filemanager.helper.forceDelete
import com.welveno.android.utils.LOG
import com.welveno.android.word.extensions.getCameraImagePath
import com.welveno.android.word.extensions.saveBitmapAsJpg
import com.welveno.android.word.ui.camera.CameraManager
import com.welveno.android.word.utils.ToolUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File

class CameraViewModel : ViewModel(), KoinComponent {

    /**
     * Resolved lazily from Koin on first access, so the first call to startCamera triggers the
     * lookup.
     */
    val cameraManager by inject<CameraManager>()

    private val minTime = 2000L

    private var focusJob: Job? = null

    /**
     * visibility of the focus menu, hidden again after [minTime]
     */
    val focusMenuVisibleFlow = MutableStateFlow(false)

    /**
     * take a photo
     */
    fun startCamera() {
        cameraManager.takePhoto()
    }

    /**
     * save the original photo
     *
     * @param bitmap Photo Bitmap Data
     * @param file Photo storage directory
     * @param callback return the address of saved photo
     */
    fun saveOriginPhoto(bitmap: Bitmap, file: File, callback: (String) -> Unit) {
        // The launch is tied to viewModelScope, so a save still running when the ViewModel is
        // cleared gets cancelled.
        viewModelScope.launch(context = Dispatchers.IO) {
            val fileName = ToolUtils.getCurrentTime("yyyyMMddHHmmssSS")
            val filePath =
                StringBuilder().append(file.path).append(File.separator).append(fileName)
                    .append(".jpg").toString()
            // The callback fires only when the write reports success, and it runs on the IO
            // thread, so any UI work in it must switch threads itself.
            if (bitmap.saveBitmapAsJpg(File(filePath))) {
                callback(filePath)
            }
        }
    }

    fun deletePhotoCache(
        context: Context, onEndAction: (Boolean) -> Unit = {},
        onScanCompleted: (Uri?) -> Unit = {},
    ) {
        viewModelScope.launch {
            // Starts true and turns false only when a deletion throws; a false result from
            // forceDelete is logged but still counts as success.
            var isDelete = true
            withContext(Dispatchers.IO) {
                val imagePath = context.getCameraImagePath()
                // listFiles gives null for a missing or unreadable directory, so nothing is
                // deleted and onEndAction receives true.
                val fileList = File(imagePath).listFiles()?.map { File(it.path) }
                fileList?.forEach {
                    try {
                        val result = it.forceDelete()
                        // rescan the parent directory so the media store drops the deleted file
                        it.parentFile?.let { SingleMediaScanner(context, it, onScanCompleted) }
                        LOG.d(
                            "EditMode", "delete file ${it.path} success $result"
                        )
                    } catch (e: Exception) {
                        isDelete = false
                    }
                }
            }
            // Runs after withContext returns, so it is back on the scope's main dispatcher, unlike
            // the callbacks in the other methods.
            onEndAction(isDelete)
        }
    }

    fun getImageFiles(context: Context, callback: (List<File>) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val list = ArrayList<File>()
                val imagePath = context.getCameraImagePath()
                val parentFile = File(imagePath)
                // A missing path or a plain file gives an empty list, not an error.
                if (parentFile.exists() && parentFile.isDirectory) {
                    val files = parentFile.listFiles()
                    if (!files.isNullOrEmpty()) {
                        list.addAll(files)
                    }
                }
                // Invoked inside withContext(Dispatchers.IO), so the callback runs on a background
                // thread.
                callback(list)
            }
        }
    }

    fun showFocusMenu() {
        // Cancelling the previous timer keeps the menu visible until minTime after the latest
        // call. For example, calls at 0 ms and 1500 ms hide it at 3500 ms.
        focusJob?.cancel()
        focusMenuVisibleFlow.value = true
        focusJob = viewModelScope.launch(Dispatchers.Default) {
            delay(minTime)
            focusMenuVisibleFlow.value = false
        }
    }
}
