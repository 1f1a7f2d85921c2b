/*
 * Shows a three-tab mode switcher whose sliding strip, llSlide, is moved by swipes on tabGroup and
 * by clicks on each tab. Every path runs tabAnim while tab still holds the old index, then stores
 * the new one. updateCurrentTab restyles every TabView and sends the chosen mode's label to the
 * registered TabInterface. tabAnim sends the strip to 86dp for word, 0 for font and -102dp for
 * scan, each scaled by screen density.
 */
package com.welveno.android.word.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.welveno.android.word.databinding.LayoutTabMainBinding
import com.welveno.android.word.extensions.TabType
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.views.ScrollLinearLayout
import com.welveno.android.word.views.TabView

import kotlin.math.abs

class MainTabView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    // Current tab index; assigning it directly neither restyles the titles nor moves the strip.
    var tab = TabType.INDEX_WORD

    private var interfaceImpl: TabInterface? = null

    lateinit var binding: LayoutTabMainBinding
    lateinit var mTabViews: MutableList<TabView>

    interface TabInterface : CommonMenuInterface {
        // The empty default lets implementers ignore it; here only the scan tab's click calls it.
        fun firstCapture() {}

        fun onChangeMode(content: String)
    }

    init {
        binding = LayoutTabMainBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )

        // In tab order, so updateCurrentTab styles the entry at each index.
        mTabViews = mutableListOf(binding.tabWord, binding.tabFont, binding.tabScan)
        mTabViews[TabType.INDEX_WORD].updateTitleState(true, mTabViews)

        binding.tabGroup.setOnGestureChangeListener(object : ScrollLinearLayout.OnGestureChangeListener {
            override fun scrollLeft() {
                if(tab == TabType.INDEX_SCAN) {
                    return
                }
                // tabAnim picks its offset from the tab being left, so it must run before tab++.
                updateCurrentTab(tab + 1)
                tabAnim()
                tab++
            }

            override fun scrollRight() {
                if(tab == TabType.INDEX_WORD) {
                    return
                }
                updateCurrentTab(tab - 1)
                tabAnim(isLeft = false)
                tab--
            }
        })

        binding.tabWord.onThrottleClick {
            if (tab == TabType.INDEX_WORD) return@onThrottleClick

            // The current index is passed as the step; tabAnim reads step only when leaving scan,
            // where 2 selects the word position.
            tabAnim(isLeft = false, step = tab)
            tab = TabType.INDEX_WORD
            updateCurrentTab(TabType.INDEX_WORD)
        }

        binding.tabFont.onThrottleClick {
            if (tab == TabType.INDEX_FONT) return@onThrottleClick

            // The strip moves left when font lies after the current tab, by the distance between
            // the indexes.
            tabAnim(isLeft = TabType.INDEX_FONT > tab, abs(TabType.INDEX_FONT - tab))
            tab = TabType.INDEX_FONT
            updateCurrentTab(TabType.INDEX_FONT)
        }

        binding.tabScan.onThrottleClick {
            if (tab == TabType.INDEX_SCAN) return@onThrottleClick

            tabAnim(step = TabType.INDEX_SCAN - tab)
            tab = TabType.INDEX_SCAN
            updateCurrentTab(TabType.INDEX_SCAN)
            interfaceImpl?.firstCapture()
        }
    }

    // Highlights only the entry whose list position equals index, so mTabViews must stay in
    // TabType index order. An index outside the three mode cases leaves every tab unselected and
    // sends no label.
    fun updateCurrentTab(index: Int) {
        for (i in 0..mTabViews.size - 1) {
            if (index == i) {
                mTabViews[i].updateTitleState(true, mTabViews)
            } else {
                mTabViews[i].updateTitleState(false, mTabViews)
            }

            if (i == mTabViews.size - 1) {
                break
            }
        }
        when (index) {
            TabType.INDEX_WORD -> {
                interfaceImpl?.onChangeMode("Word识别")
            }
            TabType.INDEX_FONT -> {
                interfaceImpl?.onChangeMode("拍照识字")
            }
            TabType.INDEX_SCAN -> {
                interfaceImpl?.onChangeMode("拍照扫描")
            }
        }
    }

    // isLeft means the strip moves left, toward a later tab. Only the current tab and step choose
    // the target, and leaving scan to the left or word to the right starts no animation. From scan
    // to the right, step 1 sends the strip to 0, the font position, and step 2 sends it to 86dp.
    fun tabAnim(isLeft: Boolean = true, step: Int = 1) {
        if (isLeft) {
            if (tab == TabType.INDEX_WORD) {
                // Offsets are dp scaled by density. From tab 0 with step 1 this is 0; with step 2
                // it is -102dp, the scan position.
                val offset = (if (step == 2) -102f else 0f) * context.resources.displayMetrics.density

                binding.llSlide.animate()
                    .translationX(offset)
                    .setDuration(200)
                    .start()
            }
            if (tab == TabType.INDEX_FONT) {
                val offset = -102f * context.resources.displayMetrics.density

                binding.llSlide.animate()
                    .translationX(offset)
                    .setDuration(200)
                    .start()
            }
        } else {
            if (tab == TabType.INDEX_FONT) {
                val offset = 86f * context.resources.displayMetrics.density
                binding.llSlide.animate()
                    .translationX(offset)
                    .setDuration(200)
                    .start()
            }
            if (tab == TabType.INDEX_SCAN) {
                val offset = ((if (step == 2) 86f else 0f) * context.resources.displayMetrics.density)
                binding.llSlide.animate()
                    .translationX(offset)
                    .setDuration(200)
                    .start()
            }
        }
    }

    fun setTabInterface(interfaceImpl: TabInterface) {
        this.interfaceImpl = interfaceImpl
    }
}
