package com.welveno.android.word

import android.app.Application
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.config.AdConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Starts the ad SDK with the app's AdConfig: the providers bound in adModule, the accessPem and
 * umengAppKey settings, and the compliance windows of this build.
 */
class AdInitial : AppStartup, KoinComponent {

    override fun init(app: Application) {
        val adConfig = AdConfig(
            appInfoProvider = get(),
            adParamsProvider = get(),
            channelInfoProvider = get(),
            splashAdView = get(),
            rewardCustomFloatView = get(),
            accessPem = getKoin().getProperty("accessPem", ""),
            umengAppKey = getKoin().getProperty("umengAppKey", ""),
            adInitStartTime = BuildConfig.adInitStartTime,
            adInitEndTime = BuildConfig.adInitEndTime,
            oaidStartTime = BuildConfig.oaidStartTime,
            oaidEndTime = BuildConfig.oaidEndTime,
        )
        AdSdk.debug = BuildConfig.DEBUG
        AdSdk.init(app, adConfig)
    }
}
