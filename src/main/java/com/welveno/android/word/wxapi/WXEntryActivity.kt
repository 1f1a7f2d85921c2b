/*
 * Receives WeChat SDK callbacks for login and sharing and turns each result into a
 * WechatAuthHelper state update. onCreate and onNewIntent both pass the current intent to the
 * injected IWXAPI, which calls back onReq or onResp on this instance. onResp picks a
 * WechatAuthState from the response type and error code, then closes the activity.
 */
package com.welveno.android.word.wxapi

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welveno.android.word.utils.WechatAuthHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WXEntryActivity : AppCompatActivity(), KoinComponent, IWXAPIEventHandler {
    /**
     * Resolved lazily from Koin on first access in onCreate, so an IWXAPI binding must exist
     * before this activity starts.
     */
    val wxapi: IWXAPI by inject()

    private val wechatAuthHelper: WechatAuthHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxapi.handleIntent(intent, this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the newest delivery when an
        // existing instance is reused.
        setIntent(intent)
        wxapi.handleIntent(intent, this)
    }

    /**
     * Incoming requests are ignored; only responses produce state changes.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(response: BaseResp) {
        // Responses of any other type match neither branch, so no state is sent and the activity
        // only finishes.
        if (response.type == ConstantsAPI.COMMAND_SENDAUTH) {
            // 微信登录
            when (response.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // The cast relies on the type check above; only the code is passed on to
                    // WechatAuthSuccess.
                    val code = (response as SendAuth.Resp).code
                    wechatAuthHelper.updateAuthState(
                        WechatAuthHelper.WechatAuthState.WechatAuthSuccess(
                            code = code
                        )
                    )
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    wechatAuthHelper.updateAuthState(WechatAuthHelper.WechatAuthState.Error("操作取消"))
                }

                // Only login separates a denied request; a denied share falls into the share
                // branch's unknown-error case.
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    wechatAuthHelper.updateAuthState(WechatAuthHelper.WechatAuthState.Error("请求被拒绝"))
                }

                else -> {
                    wechatAuthHelper.updateAuthState(WechatAuthHelper.WechatAuthState.Error("未知错误"))
                }
            }
        } else if (response.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // 微信分享
            when (response.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // code always holds ERR_OK here, because this branch is only reached
                    // when errCode equals it.
                    wechatAuthHelper.updateAuthState(
                        WechatAuthHelper.WechatAuthState.WechatShareSuccess(
                            code = response.errCode
                        )
                    )
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    wechatAuthHelper.updateAuthState(WechatAuthHelper.WechatAuthState.Error("操作取消"))
                }

                else -> {
                    wechatAuthHelper.updateAuthState(WechatAuthHelper.WechatAuthState.Error("未知错误"))
                }
            }
        }
        // Runs after every response, matched or not, so the activity never outlives a single
        // callback.
        finish()
    }
}
