/*
 * Wraps Umeng analytics setup and reporting: preInit and init both read the app key and channel
 * from AdSdk.adConfig. init does its work only while UMConfigure reports it is not yet
 * initialised, and turns on automatic page collection. onEvent reports only after init has
 * completed.
 */
package com.welveno.android.ad.utils

import android.content.Context

import com.welveno.android.ad.core.AdSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * 友盟SDK事件上报工具类
 */
internal object UmengHelper {

    fun preInit(context: Context) {
        UMConfigure.preInit(
            context, AdSdk.adConfig.umengAppKey, AdSdk.adConfig.channelInfoProvider.channel
        )
    }

    fun init(context: Context) {
        if (UMConfigure.isInit) return
        AdLog.d("CJAdSdk.Init", "init umeng sdk.")
        UMConfigure.init(
            context,
            AdSdk.adConfig.umengAppKey,
            AdSdk.adConfig.channelInfoProvider.channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        // 统计页面自动开启
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        AdLog.d("CJAdSdk.Init", "umeng sdk init success.")
    }

    /**
     * Simple click event
     * @param action 点击行为 action
     */
    fun onEvent(context: Context, action: String) {
        // Events sent before init are dropped, not queued; the channel goes out as the event
        // label.
        if (!UMConfigure.isInit) return
        MobclickAgent.onEvent(context, action, AdSdk.adConfig.channelInfoProvider.channel)
    }
}
