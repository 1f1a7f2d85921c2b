/*
 * Coordinates login for the UI. WeChat authorization is started and reset through an injected
 * helper, and the helper's state flow is exposed unchanged. Backend calls for WeChat code login,
 * sending a verification code, phone login and logout go to an injected repository on the IO
 * dispatcher. A separate 60-second countdown writes per-second ticks into a shared state flow. Two
 * builders return immutable agreement text with clickable links to the service and policy URLs.
 */
package com.welveno.android.word.viewmodel

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.LoginResponse
import com.welveno.android.repository.repo.login.LoginRepository
import com.welveno.android.utils.LOG
import com.welveno.android.utils.SpanUtils
import com.welveno.android.word.R
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.utils.CountDownUiState
import com.welveno.android.word.utils.UrlClickableSpan
import com.welveno.android.word.utils.WechatAuthHelper
import com.welveno.android.word.utils.policyUrl
import com.welveno.android.word.utils.serviceUrl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import splitties.resources.color

class LoginViewModel : ViewModel(),KoinComponent {


    private val loginRepository : LoginRepository by inject()

    val wechatAuthHelper: WechatAuthHelper by inject()

    /**
     * This is the helper's own flow object, not a copy, so observers see every state the helper
     * emits.
     */
    val wechatAuthStateFlow: StateFlow<WechatAuthHelper.WechatAuthState> = wechatAuthHelper.authStateFlow

    /**
     * The flow is public and mutable, so callers can also write it; it starts as Idle.
     */
    val countDownState: MutableStateFlow<CountDownUiState> = MutableStateFlow(CountDownUiState.Idle)



    /**
     * 请求微信授权登录
     */
    fun requestWechatRegister() {
        LOG.d("LoginViewModel", "开始微信登录流程")
        wechatAuthHelper.requestWechatAuth()
    }

    /**
     * 重置微信授权状态
     */
    fun resetWechatAuthState() {
        wechatAuthHelper.reset()
    }

    /**
     * 微信授权登录（调用后端接口）
     * @param code 微信授权码
     * @return 登录结果
     */
    suspend fun wechatRegister(code : String): Result<LoginResponse> {
        // withContext runs the repository call on the IO dispatcher and suspends the caller until
        // the Result returns, so callers on the main thread are not blocked.
        return withContext(Dispatchers.IO) {
            loginRepository.wechatLogin(code)
        }
    }

    suspend fun sendVerifyCode(phoneNumber: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            loginRepository.sendVerifyCode(phoneNumber)
        }
    }

    suspend fun phoneLogin(phoneNumber: String, verifyCode: String): Result<LoginResponse> {
        return withContext(Dispatchers.IO) {
            loginRepository.phoneLogin(phoneNumber, verifyCode)
        }
    }

    fun startCountDown() {
        // Each call launches a new coroutine without cancelling an earlier one. If the ViewModel
        // is cleared mid-count, the scope cancels the loop and the last Tick stays in the flow.
        viewModelScope.launch {
            val total = 60
            // index runs from 0 to 59, so the ticks go Tick(60), Tick(59) … Tick(1), one second
            // apart, then the state becomes Idle after about 60 seconds.
            repeat(total) { index ->
                countDownState.value = CountDownUiState.Tick(total - index)
                delay(1000)
            }
            countDownState.value = CountDownUiState.Idle
        }
    }


    suspend fun logout(): Result<Any> {
        return withContext(Dispatchers.IO) {
            loginRepository.logout()
        }
    }


    /**
     * Yields the text 我已阅读并同意《用户协议》和《隐私政策》, with both bracketed titles as clickable spans in
     * primaryColor.
     */
    fun buildAgreementContent(context: Context) : CharSequence {
        val builder = SpannableStringBuilder()
        builder.append("我已阅读并同意")
        builder.append(
            SpanUtils.makeSpan(
                "《用户协议》",
                UrlClickableSpan(serviceUrl, context.color(R.color.primaryColor), "用户协议")
            )
        )
        builder.append("和")
        builder.append(
            SpanUtils.makeSpan(
                "《隐私政策》",
                UrlClickableSpan(policyUrl, context.color(R.color.primaryColor), "隐私政策")
            )
        )
        // Wrapping the text in SpannedString gives an immutable copy of its text and spans, so
        // later edits to the builder would not reach it.
        return SpannedString(builder)
    }

    /**
     * Same text and links as buildAgreementContent, except that a line break follows the lead-in
     * when any of the three flavor checks is true.
     */
    fun buildLoginConfirmText(context: Context): CharSequence {
        val builder = SpannableStringBuilder()
        builder.append("我已阅读并同意")
        if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            builder.append("\n")
        }
        builder.append(
            SpanUtils.makeSpan(
                "《用户协议》",
                UrlClickableSpan(serviceUrl, context.color(R.color.primaryColor), "用户协议")
            )
        )
        builder.append("和")
        builder.append(
            SpanUtils.makeSpan(
                "《隐私政策》",
                UrlClickableSpan(policyUrl, context.color(R.color.primaryColor), "隐私政策")
            )
        )

        return SpannedString(builder)
    }

}
