/*
 * Event carrying the file path of the image to crop.
 */
package com.welveno.android.word.event

data class CropImageEvent(val filePath: String)
