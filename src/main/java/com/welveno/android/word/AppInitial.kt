/*
 * Runs app startup through init: it sets up QMUI swipe-back and ads, installs itself as the
 * default crash handler while keeping the previous one, then starts a coroutine that picks guest
 * login or an asset refresh from the stored token.
 */
package com.welveno.android.word

import android.app.Application
import com.welveno.android.repository.repo.login.LoginRepository
import com.welveno.android.repository.repo.user.UserInfoRepository
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppInitial: KoinComponent,Thread.UncaughtExceptionHandler, AppStartup {

    val adInitial by inject<AdInitial>()
    val loginRepository by inject<LoginRepository>()
    val userInfoRepository by inject<UserInfoRepository>()
    private val appScope by inject<CoroutineScope>()
    /**
     * Set from the handler active before init, so crashes can be passed on to it.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    override fun init(app: Application){

        // 初始化qmui
        initQMUI(app)
        //三方广告
        adInitial.init(app)
        //未捕获异常处理
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Must follow the capture above; swapping them would store this object as its own
        // fallback.
        Thread.setDefaultUncaughtExceptionHandler(this)

        guestLogin()
    }

    // 设置 QMUI
    fun initQMUI(app: Application) {
        QMUISwipeBackActivityManager.init(app)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // 未捕获的异常交给之前的（系统）处理器，由它结束进程并上报
        defaultHandler?.uncaughtException(t, e)
    }

    // 已有 token 时刷新资产信息，否则以游客身份登录
    fun guestLogin() {
        appScope.launch {
            // Reads only the first emitted token, or null if the flow completes empty.
            val token = loginRepository.tokenFlow().take(1).firstOrNull()

            // Null, empty and whitespace-only tokens all lead to guest login.
            if(token.isNullOrBlank()) {
                loginRepository.guestLogin()
            } else {
                userInfoRepository.getAssetInfo()
            }

        }
    }
}
