/*
 * Event carrying the file path of the image to rotate.
 */
package com.welveno.android.word.event

data class RotateImageEvent(val filePath: String)
