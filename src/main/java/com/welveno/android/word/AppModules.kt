/*
 * Declares the Koin modules that wire the app's singletons and gathers them under appModule, plus
 * helpers that decide which request parameters get AES-encrypted. Each module declared here uses
 * createdAtStart = false, so its definitions are built only when first requested. A parameter
 * stays plain text when the request URL contains an entry of noEncryptUrls, when its key is in
 * noEncryptKeys, or when the AES key is null or empty. putParams applies that rule while filling a
 * map.
 */
package com.welveno.android.word

import com.welveno.android.ad.core.config.AdParamsProvider
import com.welveno.android.ad.core.config.AppInfoProvider
import com.welveno.android.ad.core.config.ChannelInfoProvider
import com.welveno.android.ad.core.config.RewardCustomFloatView
import com.welveno.android.ad.core.splash.SplashAdView
import com.welveno.android.channel.vasdolly.VasdollyChannelProvider
import com.welveno.android.utils.aes.AESUtil
import com.welveno.android.word.ad.AdParamsProviderImpl
import com.welveno.android.word.ad.AppInfoProviderImpl
import com.welveno.android.word.ad.RewardCustomFloatViewImpl
import com.welveno.android.word.ad.SplashAdViewImpl
import com.welveno.android.word.dialog.VipDialog
import com.welveno.android.word.dialog.VipDialogImpl
import com.welveno.android.word.ui.camera.CameraManager
import com.welveno.android.word.utils.WechatAuthHelper
import com.welveno.android.word.utils.wechatAppId
import com.welveno.android.repository.repositoryModule
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.koin.dsl.bind
import org.koin.dsl.module

val coroutineScopeModule = module(createdAtStart = false, CoroutineScopeModuleConfig)
val coilModule = module(createdAtStart = false, CoilModuleConfig)
val adModule = module(createdAtStart = false) {
    single<AppInfoProvider> { AppInfoProviderImpl(get()) }
    single<AdParamsProvider> { AdParamsProviderImpl() }

    single<SplashAdView> { SplashAdViewImpl() }
    single<RewardCustomFloatView> { RewardCustomFloatViewImpl() }

    //渠道
    single<ChannelInfoProvider> { VasdollyChannelProvider(get()) }
}
val interceptorModule = module(createdAtStart = false, InterceptorModuleBody)
val viewModelModule = module(createdAtStart = false, ViewModelModuleDefinition)
val flavorModule = module(createdAtStart = false, FlavorModuleConfig)


/**
 * Matching is by substring, so a full URL with a host prefix or a query string still counts as
 * exempt.
 */
val noEncryptUrls = setOf(
    "/login/doRegisterTourist",
    "/common/wordInfo"
)
val noEncryptKeys = setOf(
    "projectId",

    "appClient",
    "channel",
    "version",
    "token",
    "model",
    "deviceId",
)

/**
 * A null or empty key returns the content unchanged instead of calling AESUtil.
 */
fun encrypt(content: String, aesKey: String?): String {
    if (aesKey.isNullOrEmpty()) {
        return content
    }
    return AESUtil.encrypt(content, aesKey)
}

/**
 * The URL check runs before the key check. For example, key "token" is never encrypted, while key
 * "userName" is skipped on a URL containing "/common/wordInfo" and encrypted elsewhere.
 */
fun shouldEncrypt(requestUrl: String, key: String): Boolean {
    noEncryptUrls.forEach {
        if (requestUrl.contains(it)) {
            return false
        }
    }
    if (noEncryptKeys.contains(key)) {
        return false
    }
    return true
}

/**
 * HashMap.put replaces any earlier value stored under the same key.
 */
fun HashMap<String, String>.putParams(
    requestUrl: String,
    key: String,
    value: String,
    aesKey: String?
) {
    if (shouldEncrypt(requestUrl, key)) {
        this.put(key, encrypt(value, aesKey))
    } else {
        this.put(key, value)
    }
}

val appModule =
    module(createdAtStart = false) {
        // Binding to AppStartup lets AdInitial and AppInitial be fetched together as AppStartup
        // instances, and each single keeps one shared object under both types.
        single<AdInitial> {
            AdInitial()
        } bind AppStartup::class
        single<AppInitial> {
            AppInitial()
        } bind AppStartup::class

        single<WechatAuthHelper> {
            WechatAuthHelper()
        }
        single<IWXAPI> {
            WXAPIFactory.createWXAPI(get(), wechatAppId, true)
        }
        single<VipDialog> {
            VipDialogImpl()
        }
        single<CameraManager> {
            CameraManager(get())
        }
        // Through includes, loading appModule alone also registers every listed module's
        // definitions.
        includes(coroutineScopeModule, coilModule, adModule, interceptorModule, repositoryModule,
            viewModelModule, flavorModule, fileModule)
    }
