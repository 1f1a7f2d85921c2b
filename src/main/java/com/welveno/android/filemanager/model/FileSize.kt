/*
 * Pairs a mutable item count with a mutable total size.
 */
package com.welveno.android.filemanager.model

data class FileSize(var count: Int,var size: Long){
}
