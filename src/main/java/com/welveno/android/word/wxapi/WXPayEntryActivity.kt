/*
 * Receives WeChat payment callbacks and reports each outcome through the shared WechatAuthHelper
 * state, logging every step under the WechatPay tag. onCreate and onNewIntent both pass the intent
 * to the injected IWXAPI, which dispatches to onResp. Only responses of type 5 update state:
 * success, user cancel and any other code become three different states.
 */
package com.welveno.android.word.wxapi

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.welveno.android.word.utils.WechatAuthHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WXPayEntryActivity : AppCompatActivity(), KoinComponent, IWXAPIEventHandler {
    private val wxapi: IWXAPI by inject()

    private val wechatAuthHelper: WechatAuthHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("WechatPay", "WXPayEntryActivity创建，处理支付回调")
        // The SDK parses the intent and calls onResp on this instance.
        wxapi.handleIntent(intent, this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent current when this instance is reused.
        setIntent(intent)
        wxapi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(response: BaseResp) {
        Log.d("WechatPay", "收到微信支付回调，response.type=${response.type}, errCode=${response.errCode}")
        // Other response types are only logged and then finished, without any state update.
        if (response.type == 5) { // 支付回调状态
            Log.d("WechatPay", "确认是微信支付回调")
            when (response.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // 支付成功
                    Log.d("WechatPay", "支付成功")
                    // code always holds ERR_OK, because this branch is only reached when
                    // errCode equals it.
                    wechatAuthHelper.updateAuthState(
                        WechatAuthHelper.WechatAuthState.WechatPaySuccess(
                            code = response.errCode
                        )
                    )
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    // 用户取消支付
                    Log.d("WechatPay", "用户取消支付")
                    wechatAuthHelper.updateAuthState(WechatAuthHelper.WechatAuthState.Error("操作取消"))
                }

                else -> {
                    // 支付失败
                    Log.d("WechatPay", "支付失败，未知错误")
                    // Any code other than success or cancel, denial included, is reported as the
                    // same generic error.
                    wechatAuthHelper.updateAuthState(WechatAuthHelper.WechatAuthState.Error("未知错误"))
                }
            }
        }
        // Called for every response, including non-payment types, so the activity closes after
        // each callback.
        finish()
    }

}
