/*
 * Describes one media bucket: its id, name, total size, file count and a FileItem.
 */
package com.welveno.android.filemanager.model

data class MediaDirectory(val bucketId: Int, val dirName: String, val size: Long = 0,val fileCount: Int = 0,val fileItem: FileItem){
}
