/*
 * Shows a row of breadcrumb labels, one per string. The last label gets the primary fill and white
 * text, earlier labels get a light fill and the main text color, and the spacer view shows only
 * before the first label.
 */
package com.welveno.android.word.ui.adapter

import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welveno.android.word.R
import com.welveno.android.word.extensions.setShapeSolidColor
import com.welveno.android.word.extensions.textColor

class StorageBreadCrumbsAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bread_crumbs) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_bread_crumb, item).setGone(R.id.left_view, holder.layoutPosition > 0)
        val view: ShapeTextView = holder.getView<ShapeTextView>(R.id.tv_bread_crumb)
        // A position equals data.size - 1 only for the final crumb. With three crumbs, only
        // position 2 is highlighted.
        if (holder.layoutPosition == data.size - 1) {
            view.setShapeSolidColor(R.color.primaryColor)
            view.textColor(R.color.white)
        }else{
            view.setShapeSolidColor(R.color.col_f5f5f8)
            view.textColor(R.color.text_main_color)
        }
    }
}
