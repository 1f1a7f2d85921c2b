package com.welveno.android.kit.pdf.view.layoutmanager

/**
 * Callbacks for page changes, in the file's own terms: setup done, page selected, page released.
 */
interface PagerChangedListener {
    /**
     * 完成初始化
     */
    fun onInitComplete()

    /**
     * 页面变化选择
     *
     * @param position 位置
     * @param isBottom 是否到底
     */
    fun onPageSelected(position: Int, isBottom: Boolean)

    /**
     * 页面释放
     *
     * @param isNext   是下一步
     * @param position 位置
     */
    fun onPageRelease(isNext: Boolean, position: Int)
}
