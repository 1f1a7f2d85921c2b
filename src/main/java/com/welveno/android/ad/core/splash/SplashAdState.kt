/*
 * Lists the stages a splash ad moves through. Only LoadSuccess carries data, the loaded Ad.
 */
package com.welveno.android.ad.core.splash

import com.welveno.android.ad.core.Ad

sealed interface SplashAdState {
    data object Idle : SplashAdState // 初始状态或重置状态
    data object Loading : SplashAdState // 加载中
    data class LoadSuccess(val ad: Ad) : SplashAdState // 加载成功
    data object Closed : SplashAdState // 关闭
    data object Shown : SplashAdState // 展示
}
