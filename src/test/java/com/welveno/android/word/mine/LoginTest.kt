/*
 * Drives LoginActivity against Host.appServer in three cases: phone login with a code from
 * sendCode, a wrong code whose server message appears in a dialog, and a WeChat authorization
 * reply delivered to WXEntryActivity. The WeChat test builds the reply bundle with the SDK's
 * SendAuth.Resp and MMessageActV2. It then starts WXEntryActivity from the intent that send
 * launched.
 */
package com.welveno.android.word.mine

import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.word.ui.mine.LoginActivity
import com.welveno.android.word.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.Host

/** J15: phone login on LoginActivity against the servers' stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun phoneCodeSavesToken() {
        phoneLogin()
        // After phone login, the store no longer reports a guest.
        assertEquals(false, getKoin().get<UserDataStore>().isGuest())
    }

    @Test
    fun wrongCodeShowsServerMessage() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = sendCode(activity, "13800001111")
        // Picks whichever of 000000 and 000001 differs from the real code, so the code sent is
        // always wrong.
        activity.binding.editVerifyCode.setText(if (code == "000000") "000001" else "000000")
        tap(activity.binding.btnPhoneLogin)
        assertTrue(waitFor { "验证码错误" in dialogTexts() })
    }

    /** WeChat's reply reaches WXEntryActivity as the SDK sends it; the code logs in. */
    @Test
    fun wechatAuthResponseLogsIn() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The guest token is captured first, so a changed token shows that the WeChat login took
        // effect.
        val guest = awaitGuest()
        val bundle = Bundle().also { SendAuth.Resp().apply { code = "wx-auth-code"; state = "menu" }.toBundle(it) }
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(activity, MMessageActV2.Args().apply {
            targetPkgName = activity.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp"
            this.bundle = bundle
        })
        // nextStartedActivity is the intent that send launched; building WXEntryActivity from it
        // delivers the reply.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertTrue(waitFor { token() != guest })
        // Confirms the token change came from the WeChat login call, not another path.
        assertTrue(Host.appServer.received.any { it.first == "/login/doWechatLogin" })
    }
}
