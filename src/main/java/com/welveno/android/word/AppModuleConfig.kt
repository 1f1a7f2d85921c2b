/*
 * Registers the app's Koin bindings on a given module: most are singletons built lazily on first
 * request, and the module then includes the other modules so that loading this one wires the whole
 * dependency graph.
 */
package com.welveno.android.word

import android.content.Context
import com.welveno.android.repository.repositoryModule
import com.welveno.android.word.dialog.VipDialog
import com.welveno.android.word.dialog.VipDialogImpl
import com.welveno.android.word.ui.camera.CameraManager
import com.welveno.android.word.utils.WechatAuthHelper
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.koin.core.module.Module

internal object AppModuleConfig : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.single<AdInitial> { AdInitial() }
    module.single<AppInitial> { AppInitial() }
    module.single<WechatAuthHelper> { WechatAuthHelper() }
    // Needs a Context already bound in the container, or the first request for IWXAPI fails.
    module.single<IWXAPI> { WXAPIFactory.createWXAPI(get<Context>(), "WECHAT_APP_ID_PLACEHOLDER") }
    module.single<VipDialog> { VipDialogImpl() }
    module.single<CameraManager> { CameraManager(get()) }
    module.includes(coroutineScopeModule, coilModule, adModule, interceptorModule,
        repositoryModule, viewModelModule, flavorModule)
  }
}
