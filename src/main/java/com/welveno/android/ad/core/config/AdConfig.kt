/*
 * Holds the ad setup in one value: providers for app info, ad unit ids, user id and channel, a
 * splash view, an optional reward float view, two keys, several flags and two millisecond time
 * windows. The two internal checks compare the current wall-clock time against each window on its
 * own. toString reads every provider at call time and joins all settings into newline-separated
 * text.
 */
package com.welveno.android.ad.core.config

import com.welveno.android.ad.core.splash.SplashAdView

/**
 * Defaults: userIdProvider is UserIdProvider.Empty, rewardCustomFloatView is null,
 * installUninstallListen is true, the other two flags are false, and all four time bounds are 0,
 * which the window checks treat as unset.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class AdConfig(
        val appInfoProvider: AppInfoProvider,
        val adParamsProvider: AdParamsProvider,
        val userIdProvider: UserIdProvider = UserIdProvider.Empty,
        val channelInfoProvider: ChannelInfoProvider,
        val splashAdView: SplashAdView,
        val rewardCustomFloatView: RewardCustomFloatView? = null,
        val accessPem: String,
        val umengAppKey: String,
        val marketLinkForceUseChannel: Boolean = false,
        val alist: Boolean = false,
        val installUninstallListen: Boolean = true,
        val adInitStartTime: Long = 0L,
        val adInitEndTime: Long = 0L,
        val oaidStartTime: Long = 0L,
        val oaidEndTime: Long = 0L,
) {

        /**
         * 当前时间是否落在广告初始化时间段内，起止时间任一为0则视为未配置
         */
        internal fun inLocalCompliantTime(): Boolean {
                // A zero in either bound means the window is not configured, so the result is
                // false. For example, start 1000 and end 0 gives false even when the current time
                // is past 1000.
                if (adInitStartTime == 0L || adInitEndTime == 0L) {
                        return false
                }
                // The clock is read once so both comparisons use the same instant.
                val current = System.currentTimeMillis()
                // Both bounds are inclusive: with start 1000 and end 2000, times 1000 and 2000
                // both return true. If start is later than end, no time satisfies both
                // comparisons, so the result is always false.
                return (current >= adInitStartTime && current <= adInitEndTime)
        }

        /**
         * 当前时间是否落在oaid时间段内，起止时间任一为0则视为未配置
         */
        internal fun inOaidCompliantTime(): Boolean {
                // Applies the same unset rule to the oaid bounds, independent of the ad init
                // window.
                if (oaidStartTime == 0L || oaidEndTime == 0L) {
                        return false
                }
                val current = System.currentTimeMillis()
                return (current >= oaidStartTime && current <= oaidEndTime)
        }

        override fun toString(): String {
                with(StringBuilder()) {
                        // The provider getters run on every toString call, so the text shows their
                        // current values, not values captured at construction.
                        append(
                                "appInfo ==>  appName: ${appInfoProvider.appName}, version : ${appInfoProvider.version}, appClient: ${appInfoProvider.appClient}, projectId: ${appInfoProvider.projectId}"
                        )
                        append("\n")
                        append(
                                "adParams ==> appId: ${adParamsProvider.pangolinId}, splashAdId, ${adParamsProvider.splashAdId}, rewardAdId: ${adParamsProvider.rewardAdId}, insertAdId: ${adParamsProvider.interstitialAdId}, feedAdId: ${adParamsProvider.feedAdId}, fullAdId: ${adParamsProvider.fullAdId}{}"
                        )
                        append("\n")
                        append(
                                "channelInfo ==> channel: ${channelInfoProvider.channel}, realChannel: ${channelInfoProvider.realChannel}"
                        )
                        append("\n")
                        append("accessPem ==> $accessPem")
                        append("\n")
                        append("marketLinkForceUseChannel ==> $marketLinkForceUseChannel")
                        append("\n")
                        append("umengAppKey ==> $umengAppKey")
                        append("\n")
                        append("alist ==> $alist")
                        append("\n")
                        append("installUninstallListen ==> $installUninstallListen")
                        append("\n")
                        append("adInitStartTime ==> $adInitStartTime")
                        append("\n")
                        append("adInitEndTime ==> $adInitEndTime")
                        append("\n")
                        append("oaidStartTime ==> $oaidStartTime")
                        append("\n")
                        append("oaidEndTime ==> $oaidEndTime")
                        append("\n")
                        // Inside with, this bare toString() resolves to the StringBuilder
                        // receiver, not AdConfig, so it returns the built text instead of calling
                        // itself. The newline appended on the line above means the text ends with
                        // a newline.
                        return toString()
                }
        }
}
