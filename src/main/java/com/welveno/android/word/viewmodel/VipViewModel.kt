/*
 * Backs the VIP purchase screen. It loads the plan list into LiveData and runs order creation and
 * payment requests through the user repository on the IO dispatcher. It passes payment responses
 * to the WeChat helper and re-exposes that helper's auth state. It also runs a once-per-second
 * countdown and builds the styled agreement text. The types line up so that payment returns the
 * PayResponse that requestWechatPay expects.
 */
package com.welveno.android.word.viewmodel

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.PayResponse
import com.welveno.android.repository.network.api.model.VipPayResponse
import com.welveno.android.repository.network.api.model.VipResponse
import com.welveno.android.repository.repo.user.UserInfoRepository
import com.welveno.android.utils.SpanUtils.makeSpan
import com.welveno.android.word.R
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.utils.CountDownUiState
import com.welveno.android.word.utils.TextClickableSpan
import com.welveno.android.word.utils.UrlClickableSpan
import com.welveno.android.word.utils.WechatAuthHelper
import com.welveno.android.word.utils.memberUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import splitties.resources.color

class VipViewModel : ViewModel(), KoinComponent {

    private val userInfoRepository: UserInfoRepository by inject()
    private val wechatAuthHelper: WechatAuthHelper by inject()

    /**
     * Holds the latest plan list. Any non-success result sets it to null, so observers must handle
     * null.
     */
    val vipListLiveData = MutableLiveData<VipResponse>()
    val countDownState = MutableStateFlow<CountDownUiState>(CountDownUiState.Idle)

    /**
     * This is the helper's own flow, not a copy, so every collector sees the same state the helper
     * emits.
     */
    val wechatAuthStateFlow: StateFlow<WechatAuthHelper.WechatAuthState> = wechatAuthHelper.authStateFlow

    fun requestWechatPay(payResult: PayResponse) {
        wechatAuthHelper.requestWechatPay(payResult)
    }

    fun resetWechatAuthState() {
        wechatAuthHelper.reset()
    }

    fun getVipList(payContentId: String) {
        viewModelScope.launch {
            val result = userInfoRepository.getVipList(payContentId)
            // LiveData.value may only be set on the main thread, so the result is assigned inside
            // a Main context.
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> {
                        vipListLiveData.value = result.data
                    }
                    else -> {
                        // Failures clear the list instead of leaving a stale one visible.
                        vipListLiveData.value = null
                    }
                }
            }
        }
    }

    /**
     * Suspends the caller and returns the repository's Result unchanged, including failures.
     */
    suspend fun orderCreate(productId: String, payType: String): Result<VipPayResponse> {
        return withContext(Dispatchers.IO) {
            // The OAID is read from the ad cache at call time and sent with the order.
            val oaid = AdLocalCache.oaid
            userInfoRepository.orderCreate(productId, payType, oaid)
        }
    }

    suspend fun payment(orderNo: String, payType: String): Result<PayResponse> {
        return withContext(Dispatchers.IO) {
            userInfoRepository.payment(orderNo, payType)
        }
    }

    /**
     * For example, repeatCount 3 emits Tick(3), Tick(2) and Tick(1) one second apart, then Idle.
     * Zero or a negative count emits Idle at once. Each call launches a separate coroutine, so
     * overlapping calls write interleaved ticks to the same flow.
     */
    fun startCountDown(repeatCount: Int) {
        viewModelScope.launch {
            repeat(repeatCount) { index ->
                countDownState.value = CountDownUiState.Tick(repeatCount - index)
                delay(1000L)
            }
            countDownState.value = CountDownUiState.Idle
        }
    }

    fun buildAgreementContent(context: Context, onClick: (() -> Unit)? = null): CharSequence {
        // Document-style app flavors use the shorter agreement prompt
        val agreeStr = if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            "我已阅读并同意"
        } else {
            "开通前请阅读并同意"
        }
        // The prefix becomes a gray clickable span only when onClick is given; otherwise it is
        // appended as plain text.
        val spanBuilder = SpannableStringBuilder().apply {
            append(
                onClick?.let {
                    agreeStr.makeSpan(
                        TextClickableSpan(
                            Color.parseColor("#8C8C8C"),
                            onClick
                        )
                    )
                } ?: agreeStr
            )
            // The bracketed title links to memberUrl in the primary color and carries the title
            // without brackets as its label.
            append(
                "《会员服务协议》".makeSpan(
                    UrlClickableSpan(
                        memberUrl,
                        context.color(R.color.primaryColor),
                        "会员服务协议"
                    )
                )
            )
        }
        // The mutable builder is copied into an immutable SpannedString before it is returned.
        return SpannedString(spanBuilder)
    }

    /**
     * Uses the same linked title as buildAgreementContent, but with a fixed prefix that is never
     * clickable.
     */
    fun buildRemindContent(context: Context): CharSequence {
        val spanBuilder = SpannableStringBuilder().apply {
            append("我已阅读并同意")
            append(
                "《会员服务协议》".makeSpan(
                    UrlClickableSpan(
                        memberUrl,
                        context.color(R.color.primaryColor),
                        "会员服务协议"
                    )
                )
            )
        }
        return SpannedString(spanBuilder)
    }
}
