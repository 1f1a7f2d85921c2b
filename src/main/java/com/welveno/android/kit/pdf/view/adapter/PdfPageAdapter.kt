/*
 * Shows page bitmaps in a RecyclerView, one item per bitmap. setBitmaps replaces the data,
 * onBindViewHolder sizes each page image from the screen metrics and sets its bitmap, and
 * attaching a view to the window resets its scale type.
 */
package com.welveno.android.kit.pdf.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.welveno.android.kit.R
import com.welveno.android.kit.pdf.view.widget.ScaleImageView

class PdfPageAdapter(private val context: Context) : RecyclerView.Adapter<PdfPageAdapter.ViewHolder>() {

    /**
     * Position N shows pageList[N], and the list's size is the item count.
     */
    private val pageList: MutableList<Bitmap> = mutableListOf()

    /**
     * 页面添加
     *
     * @param bitmaps 页面位图数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setBitmaps(bitmaps: List<Bitmap>) {
        // Clearing first makes each call replace the pages rather than append, so an empty list
        // leaves no items.
        pageList.clear()
        pageList.addAll(bitmaps)
        notifyDataSetChanged()
    }

    /**
     * RV初始化
     *
     * @param viewGroup 父布局
     * @param viewType  视图类型
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_page_item, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * RV绑定
     *
     * @param viewHolder viewHolder
     * @param position   位置
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val bitmap = pageList[position]

        // Width is the full screen width and height is the screen height minus 300 pixels, so a
        // 1080x2400 screen gives 1080x2100.
        val layoutParams = FrameLayout.LayoutParams(
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels - 300
        )
        viewHolder.itemIv.layoutParams = layoutParams
        viewHolder.itemIv.setImageBitmap(bitmap)
    }

    /**
     * 页面总数
     *
     * @return 页面总数
     */
    override fun getItemCount(): Int {
        return pageList.size
    }

    /**
     * 绑定Window
     *
     * @param holder viewHolder
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Set on every attach, so a shown page is fit-center each time it appears.
        holder.itemIv.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemIv: ScaleImageView = itemView.findViewById(R.id.pdf_page_iv)
    }
}
