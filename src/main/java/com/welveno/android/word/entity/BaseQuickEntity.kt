/*
 * Wraps any data as a list item whose itemType comes from the given BaseQuickItemType's typeId.
 */
package com.welveno.android.word.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class BaseQuickEntity(private val type: BaseQuickItemType, val data: Any? = null) : MultiItemEntity {
    override val itemType: Int
        get() = type.typeId
}
