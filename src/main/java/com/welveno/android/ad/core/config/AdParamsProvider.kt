/*
 * Supplies the ad unit ids that AdConfig reads, plus a time limit for fetching the splash ad
 * again.
 */
package com.welveno.android.ad.core.config

interface AdParamsProvider {
    /**
     * AdConfig.toString prints this value under the label appId.
     */
    val pangolinId: String
    /**
     * 开屏广告id
     */
    val splashAdId: String
    /**
     * 激励视频广告id
     */
    val rewardAdId: String
    /**
     * 插屏广告id
     */
    val interstitialAdId: String
    /**
     * 信息流广告
     */
    val feedAdId: String
    /**
     * 全屏视频广告
     */
    val fullAdId: String

    /**
     * 重新获取开屏广告时间限制
     */
    val reSplashTimeLimit: Long
}
