/*
 * Represents one node of a folder tree: its file data, fold state, item count and nested child
 * nodes.
 */
package com.welveno.android.filemanager.model

/**
 * 文件夹递归树型数据
 */
data class FileItemView(
    val id: String,
    val name : String,
    val count: Int,
    var data: FileItem? = null,
    var foldedState: Boolean,
    val isParent: Boolean,
    val child: List<FileItemView> = arrayListOf()
){
    /**
     * Copies data through its own copy(), but the new node reuses the same child list.
     */
    fun copy(): FileItemView {
        return FileItemView(id,name,count,data?.copy(),foldedState,isParent, child)
    }
}
