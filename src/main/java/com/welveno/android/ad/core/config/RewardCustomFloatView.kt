/*
 * Two hooks for a custom reward view: one builds the View from an inflater, the other receives a
 * View.
 */
package com.welveno.android.ad.core.config

import android.view.LayoutInflater
import android.view.View

/**
 * 激励视频自定义悬浮视图
 */
interface RewardCustomFloatView {
    fun onCreateView(layoutInflater: LayoutInflater): View
    fun onViewCreated(view: View)
}
