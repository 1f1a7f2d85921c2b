/*
 * Lists media directories, each with a cover, a name and a file count, and hands a tapped
 * directory to onMediaItemClick. ListAdapter diffs each submitted list with diffCallback, which is
 * keyed by directory name. bind fills a row only when the directory's fileItem is a video or an
 * image. The cover comes from that item's thumbnail when there is one, else from its path loaded
 * as a URI by Coil.
 */
package com.welveno.android.word.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.net.toUri
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import coil.imageLoader
import coil.request.ImageRequest

import com.welveno.android.filemanager.model.MediaDirectory
import com.welveno.android.word.databinding.ItemMediaDirectoryBinding
import com.welveno.android.word.extensions.onThrottleClick

class MediaDirectoryAdapter(
    private val onMediaItemClick: (MediaDirectory) -> Unit,
) :
    ListAdapter<MediaDirectory, MediaDirectoryAdapter.MediaDirectoryViewHolder>(diffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaDirectoryViewHolder {
        return MediaDirectoryViewHolder(
            ItemMediaDirectoryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MediaDirectoryViewHolder, position: Int) {
        val data = getItem(position)
        holder.bind(data, onMediaItemClick)
    }

    class MediaDirectoryViewHolder(private val binding: ItemMediaDirectoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(data: MediaDirectory, onMediaItemClick: (MediaDirectory) -> Unit) {
            if (data.fileItem.isVideo() || data.fileItem.isImage()) {
                val context = itemView.context
                // When getThumbnail gives null, the cover is loaded from the item's own path as a
                // URI instead.
                val thumbnail = data.fileItem.getThumbnail(context)
                if (thumbnail != null) {
                    binding.cover.context.imageLoader.enqueue(
                        ImageRequest.Builder(binding.cover.context)
                            .data(thumbnail)
                            .target(binding.cover)
                            .build()
                    )
                } else {
                    binding.cover.context.imageLoader.enqueue(
                        ImageRequest.Builder(binding.cover.context)
                            .data(data.fileItem.path.toUri())
                            .target(binding.cover)
                            .build()
                    )
                }
                binding.title.text = data.dirName
                // fileCount is printed as given, followed by a fixed suffix; a count of 12 shows
                // as 12项.
                binding.textDesc.text = "${data.fileCount}项"
                itemView.onThrottleClick {
                    onMediaItemClick(data)
                }
            }
        }

    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<MediaDirectory>() {
            // Identity is the directory name alone, so two directories with the same name at
            // different locations count as one item across list updates.
            override fun areItemsTheSame(
                oldItem: MediaDirectory,
                newItem: MediaDirectory
            ): Boolean {
                return oldItem.dirName == newItem.dirName
            }

            // A kept item is rebound only when equals reports a change between the old and new
            // directory.
            override fun areContentsTheSame(
                oldItem: MediaDirectory,
                newItem: MediaDirectory
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
