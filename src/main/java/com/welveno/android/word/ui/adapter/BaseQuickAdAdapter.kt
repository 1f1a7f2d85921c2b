package com.welveno.android.word.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.word.R
import com.welveno.android.word.entity.BaseQuickEntity
import com.welveno.android.word.entity.BaseQuickItemType

/**
 * A list of T with feed ads between its rows: the first ad after getFirstAdIntervalColumn rows,
 * then one after every getOtherAdIntervalColumn rows (0: no more). An empty list shows the empty
 * row. Ad and empty rows take the whole width of the grid.
 */
abstract class BaseQuickAdAdapter<T>(private val activity: FragmentActivity) :
    BaseMultiItemQuickAdapter<BaseQuickEntity, BaseViewHolder>() {

    /** The data rows, without the ad and empty rows. */
    val realData = mutableListOf<T>()

    /**
     * Kept until the empty row is bound; only then is it wired to btn_add_file.
     */
    private var emptyBtnClick: (() -> Unit)? = null

    abstract fun initViews(holder: BaseViewHolder, item: T)

    abstract fun getSpanCount(): Int

    abstract fun getEmptyItemLayoutResId(): Int

    abstract fun getItemLayoutResId(): Int

    abstract fun getAdItemLayoutResId(): Int

    abstract fun getAdContainerId(): Int

    abstract fun getFirstAdIntervalColumn(): Int

    abstract fun getOtherAdIntervalColumn(): Int

    fun init(recyclerView: RecyclerView) {
        // The three types must be added before the list is shown, since convert and the span
        // lookup key on these ids.
        addItemType(BaseQuickItemType.ITEM_EMPTY.typeId, getEmptyItemLayoutResId())
        addItemType(BaseQuickItemType.ITEM_DATA.typeId, getItemLayoutResId())
        addItemType(BaseQuickItemType.ITEM_AD.typeId, getAdItemLayoutResId())
        recyclerView.layoutManager = GridLayoutManager(activity, getSpanCount())
        // With a span count of 3, a data row fills 1 of 3 columns; other rows fill all 3.
        setGridSpanSizeLookup { gridLayoutManager, viewType, _ ->
            if (viewType == BaseQuickItemType.ITEM_DATA.typeId) 1 else gridLayoutManager.spanCount
        }
        recyclerView.adapter = this
    }

    fun setEmptyBtnClick(onClick: () -> Unit) {
        emptyBtnClick = onClick
    }

    /**
     * Replaces all rows. realData holds the plain list; the adapter list interleaves the ad rows.
     */
    fun setData(list: List<T>) {
        realData.clear()
        realData.addAll(list)
        val entities = mutableListOf<BaseQuickEntity>()
        if (list.isEmpty()) {
            // An empty list gives only the empty row and no ads, as the loop below adds nothing.
            entities.add(BaseQuickEntity(BaseQuickItemType.ITEM_EMPTY))
        }
        val first = getFirstAdIntervalColumn()
        val other = getOtherAdIntervalColumn()
        list.forEachIndexed { index, item ->
            entities.add(BaseQuickEntity(BaseQuickItemType.ITEM_DATA, item))
            val count = index + 1
            // With first = 4 and other = 6, ads follow rows 4, 10, 16 and so on; with other = 0,
            // only row 4. A list shorter than first gets no ad.
            if (count == first || (other > 0 && count > first && (count - first) % other == 0)) {
                entities.add(BaseQuickEntity(BaseQuickItemType.ITEM_AD))
            }
        }
        setList(entities)
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(holder: BaseViewHolder, item: BaseQuickEntity) {
        when (item.itemType) {
            // Unchecked cast: a data row holds a T only when it came through setData.
            BaseQuickItemType.ITEM_DATA.typeId -> initViews(holder, item.data as T)
            BaseQuickItemType.ITEM_EMPTY.typeId -> {
                // btn_add_file may be absent from the empty layout; nothing is wired then.
                holder.getViewOrNull<View>(R.id.btn_add_file)?.setOnClickListener {
                    emptyBtnClick?.invoke()
                }
            }
            BaseQuickItemType.ITEM_AD.typeId -> {
                // Each ad row keeps its holder, so its ad is loaded once and not on every bind.
                holder.setIsRecyclable(false)
                val container = holder.getView<ViewGroup>(getAdContainerId())
                // A container that already has a child holds its ad, so no second load starts.
                if (container.childCount == 0) {
                    AdLoaders.startFeedAd(activity, container)
                }
            }
        }
    }
}
