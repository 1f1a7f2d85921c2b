/*
 * Appends the media, compressed, document, APK and other selections from FileRepository to the
 * caller's builder, calling or() between each pair.
 */
package com.welveno.android.filemanager.repository

import com.welveno.android.filemanager.paging.or

object AllFileSelectionBuilder : (StringBuilder) -> Unit {
    override fun invoke(group: StringBuilder) {
        group.append(FileRepository.mediaSelection)
        group.or()
        group.append(FileRepository.compressedFileSelection)
        group.or()
        group.append(FileRepository.documentFileSelection)
        group.or()
        group.append(FileRepository.apkFileSelection)
        group.or()
        group.append(FileRepository.otherFileSelection)
    }

}
