/*
 * Scans one file with the media scanner and passes the resulting content Uri, which may be null,
 * to a callback. Construction connects at once; once connected, the file's absolute path is
 * scanned, and on completion the connection is closed before the callback runs.
 */
package com.welveno.android.word.extensions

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

    private val scannerConnection = MediaScannerConnection(context, this).also {
        it.connect()
    }

    override fun onMediaScannerConnected() {
        Log.d("SingleMediaScanner", "onMediaScannerConnected start to scan $file")
        scannerConnection.scanFile(file.absolutePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        scannerConnection.disconnect()
        onScanCompleted.invoke(uri)
    }
}
