package com.welveno.android.word.event

/**
 * Description: 广告
 */
data class AdFeedEvent(val isVip: Boolean)
