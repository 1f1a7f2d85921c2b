/*
 * Holds one ad along with flags for whether it is loaded, loading or a reward ad.
 */
package com.welveno.android.word.entity

import com.welveno.android.ad.core.Ad

class AdBean {
    /**
     * 数据源
     */
    var ad: Ad? = null

    /**
     * 广告是否加载
     */
    var isLoaded = false

    /**
     * 是否正在加载
     */
    var isLoading = false
    var isReward = false
}
