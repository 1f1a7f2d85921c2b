/*
 * Binds membership plans to list rows and highlights the row at chooseIndex. Assigning chooseIndex
 * redraws every row. Each bind then marks the plan group as selected or recolors its stroke,
 * depending on the three build checks.
 */
package com.welveno.android.word.ui.adapter

import android.view.View
import com.allen.library.shape.ShapeConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welveno.android.repository.network.api.model.VipBean
import com.welveno.android.word.R
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.setShapeStrokeColor

class VipListAdapter : BaseQuickAdapter<VipBean, BaseViewHolder>(R.layout.item_vip_benefits) {
    /**
     * The default of -1 highlights no row, since layout positions are never negative.
     */
    var chooseIndex = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: VipBean) {
        // A negative item id shows only the free block, and an id of 0 or above shows only the
        // plan group. The recommend badge hides when is_recommend is 0, and the spacer shows only
        // at position 0.
        holder.setText(R.id.tv_vip_name, item.title)
            .setText(R.id.tv_vip_price, item.amount)
            .setGone(R.id.tv_recommend, item.is_recommend == 0)
            .setGone(R.id.left_view, holder.layoutPosition > 0)
            .setGone(R.id.cl_free, item.id >= 0)
            .setGone(R.id.cl_vip_group, item.id < 0)
        if (holder.layoutPosition == chooseIndex) {
            // Under these checks the highlight uses the view's selected state; otherwise it uses a
            // primary or transparent stroke. Both branches set the state for every row, so a
            // rebound row never keeps an old highlight.
            if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
                holder.getView<View>(R.id.cl_vip_group).isSelected = true
            } else {
                holder.getView<ShapeConstraintLayout>(R.id.cl_vip_group)
                    .setShapeStrokeColor(R.color.primaryColor)
            }
        } else {
            if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
                holder.getView<View>(R.id.cl_vip_group).isSelected = false
            } else {
                holder.getView<ShapeConstraintLayout>(R.id.cl_vip_group)
                    .setShapeStrokeColor(R.color.transparent)
            }
        }
    }
}
