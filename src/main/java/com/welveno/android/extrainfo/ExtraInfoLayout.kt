/*
 * Renders a vertical, horizontally centred list of label/value rows, one per ExtraInfo item. bind
 * clears all children and inflates a fresh row for each item through createItemView, so every call
 * replaces the rows instead of adding to them. Only rows whose link is non-empty get a click
 * listener that passes the item to the caller's Callback.
 */
package com.welveno.android.extrainfo

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

typealias Callback = (ExtraInfoLayout.ExtraInfo) -> Unit

class ExtraInfoLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun bind(extraInfoList: List<ExtraInfo>, onItemClicked: Callback) {
        removeAllViews()
        extraInfoList.forEach { addView(createItemView(it, onItemClicked)) }
    }

    fun createItemView(extraInfo: ExtraInfo, onItemClicked: Callback): View {
        // attachToRoot is false, so the row takes this layout's params but is added only by bind.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_extra_info, this, false)
        itemView.findViewById<TextView>(R.id.title).text = extraInfo.title
        itemView.findViewById<TextView>(R.id.content).apply {
            // Only items with a link are highlighted and clickable.
            if (!extraInfo.link.isNullOrEmpty()) {
                isSelected = true
                itemView.setOnClickListener {
                    onItemClicked(extraInfo)
                }
            } else {
                isSelected = false
            }
            text = extraInfo.content
        }
        return itemView
    }

    // @Keep stops shrinking from removing or renaming the class, so Gson can still map the JSON
    // names.
    @Keep
    data class ExtraInfo(
        @SerializedName("label") val title: String,
        @SerializedName("value") val content: String,
        @SerializedName("link") val link: String? = null
    )
}
