package com.welveno.android.word.entity

/**
 * The row kinds of BaseQuickAdAdapter; typeId is the RecyclerView view type.
 */
enum class BaseQuickItemType(val typeId: Int) {
    /**
     * These ids are the view types registered in BaseQuickAdAdapter.init; they must stay distinct.
     */
    ITEM_EMPTY(0),
    ITEM_DATA(1),
    ITEM_AD(2)
}
