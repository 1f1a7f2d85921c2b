/*
 * Holds splash-screen state for the UI: a mutable display counter and the ad SDK's initialisation
 * state, which starts at Idle and stays shared for five seconds after the last subscriber leaves.
 */
package com.welveno.android.ad.core.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welveno.android.ad.core.AdSdk
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class SplashAdViewModel : ViewModel() {

    // 当前的开屏广告显示次数
    var currentSplashAdCount: Int = 0

    // 广告的 SDK 初始化状态
    val adInitState: StateFlow<AdSdk.AdInitState> = AdSdk.adInitState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        AdSdk.AdInitState.Idle
    )

}
