/*
 * Pages FileItem rows for a single-choice PDF import list. PagingDataAdapter supplies items, which
 * may be null while they are not loaded. The view holder binds the name, size, time and a checkbox
 * that is checked only on the row whose position equals chooseIndex. A tap reports the item and
 * its position to onItemClick, and setChooseIndex stores a selection and rebinds every row.
 */
package com.welveno.android.word.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.welveno.android.filemanager.helper.toHumanReadableSize
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.utils.ONE_SECOND
import com.welveno.android.utils.formatDateTime
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ItemImportPdfBinding
import com.welveno.android.word.extensions.onThrottleClick

class ImportPdfAdapter(private val onItemClick: (FileItem, Int) -> Unit) :
    PagingDataAdapter<FileItem, ImportPdfAdapter.PdfItemViewHolder>(
        diffCallback
    ) {

    /**
     * Adapter position of the selected row; -1 matches no position, so no box is checked.
     */
    private var chooseIndex: Int = -1

    override fun onBindViewHolder(holder: PdfItemViewHolder, position: Int) {
        val data = getItem(position)
        holder.bind(data, position, onItemClick, chooseIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfItemViewHolder {
        val binding =
            ItemImportPdfBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PdfItemViewHolder(binding)
    }

    /**
     * Rebinding all rows both clears the old check mark and draws the new one, since each row
     * compares its own position with chooseIndex.
     */
    fun setChooseIndex(index: Int){
        chooseIndex = index;
        notifyDataSetChanged();
    }

    class PdfItemViewHolder(private val binding: ItemImportPdfBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A null data, an unloaded placeholder, skips every assignment, so a reused holder keeps
         * the earlier row's text, checkbox and click handler until the item arrives.
         */
        fun bind(data: FileItem?, position: Int, onItemClick: (FileItem, Int) -> Unit, chooseIndex: Int) {
            data?.let {
                binding.tvTitle.text = data.displayName
                binding.tvSize.text = data.size.toHumanReadableSize(2)
                // This formatDateTime overload takes the millisecond value directly, seconds times
                // ONE_SECOND.
                binding.tvTime.text = formatDateTime(data.lastModifiedInSeconds * ONE_SECOND)
                binding.ivChoose.setImageResource(if (chooseIndex == position) R.drawable.icon_checkbox_checked else R.drawable.icon_checkbox_normal)
                // The lambda captures the position given at bind time, and that value goes to
                // onItemClick.
                binding.root.onThrottleClick {
                    onItemClick(data, position)
                }
            }
        }
    }

    companion object {
        /**
         * Rows are the same item when their paths match. Their content counts as unchanged only
         * when equals holds for the two FileItems.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<FileItem>() {
            override fun areItemsTheSame(oldItem: FileItem, newItem: FileItem): Boolean =
                oldItem.path == newItem.path

            override fun areContentsTheSame(oldItem: FileItem, newItem: FileItem): Boolean =
                oldItem == newItem
        }
    }
}
