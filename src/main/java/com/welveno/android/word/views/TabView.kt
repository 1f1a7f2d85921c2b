/*
 * A tab item that inflates TabLayoutBinding into itself and reads an optional title and highlight
 * color from its XML attributes. It shows the title in DEFAULT_TAB_COLOR at first.
 * updateTitleState switches the text between the highlight and default colors, toggles the
 * binding's view through show(state), and then redraws. Only the XML constructor exists, and it
 * inflates binding before initialize reads into it.
 */
package com.welveno.android.word.views

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.welveno.android.word.R
import com.welveno.android.word.databinding.TabLayoutBinding
import com.welveno.android.word.extensions.show

class TabView : FrameLayout {
    /**
     * The highlight color used when updateTitleState gets true; it keeps DEFAULT_TAB_TARGET_COLOR
     * when tabColor is absent.
     */
    private var mTargetColor: Int = DEFAULT_TAB_TARGET_COLOR
    private var mTitle: String? = null
    lateinit var binding: TabLayoutBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = TabLayoutBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )
        initialize(context, attrs)
    }

    fun initialize(context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TabView)
        // Iterates only the attributes present in the XML, so missing ones keep their field
        // defaults: a null title and the default target color.
        repeat(attributes.indexCount) {
            val index = attributes.getIndex(it)
            when (index) {
                R.styleable.TabView_tabColor -> {
                    mTargetColor =
                        attributes.getColor(index, DEFAULT_TAB_TARGET_COLOR)
                }
                R.styleable.TabView_tabTitle -> {
                    mTitle = attributes.getString(index)
                }
            }
        }
        // The TypedArray is released here and must not be read after this point.
        attributes.recycle()
        binding.tabTitle.text = mTitle
        binding.tabTitle.setTextColor(DEFAULT_TAB_COLOR)
    }

    var isFalse = false

    fun updateTitleState(state: Boolean, list: List<TabView>) {
        binding.tabTitle.setTextColor(if (state) mTargetColor else DEFAULT_TAB_COLOR)
        binding.view.show(state)
        invalidateUI()
    }

    fun invalidateUI() {
        // invalidate must be called on the UI thread; from any other thread, postInvalidate queues
        // the redraw instead.
        if (Looper.myLooper() == Looper.getMainLooper())
            invalidate()
        else
            postInvalidate()
    }

    /**
     * Both constants are Color.WHITE, so without tabColor the text color does not change on
     * selection and only the indicator view toggles.
     */
    companion object {
        /**
         *tab默认颜色
         */
        const val DEFAULT_TAB_COLOR: Int = Color.WHITE
        /**
         *tab默认点击背景色
         */
        const val DEFAULT_TAB_TARGET_COLOR: Int = Color.WHITE
    }
}
