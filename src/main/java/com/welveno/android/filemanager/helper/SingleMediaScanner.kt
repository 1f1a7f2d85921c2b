/*
 * Asks the media scanner to index one file. Construction connects at once, the connected callback
 * starts the scan, and completion disconnects before passing the resulting Uri, which may be null,
 * to the caller's lambda.
 */
package com.welveno.android.filemanager.helper

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import java.io.File

class SingleMediaScanner(
    context: Context,
    private val file: File,
    private val onScanCompleted: (Uri?) -> Unit = {}
) : MediaScannerConnection.MediaScannerConnectionClient {

    private val scannerConnection: MediaScannerConnection = MediaScannerConnection(context, this)

    init {
        scannerConnection.connect()
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // Disconnecting first releases the connection even if the caller's callback throws.
        scannerConnection.disconnect()
        onScanCompleted.invoke(uri)
    }

    override fun onMediaScannerConnected() {
        Log.d("SingleMediaScanner", "onMediaScannerConnected start to scan $file")
        // A null MIME type lets the scanner infer the type from the file extension.
        scannerConnection.scanFile(file.absolutePath, null)
    }

}
