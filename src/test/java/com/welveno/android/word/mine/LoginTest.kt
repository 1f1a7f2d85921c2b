package com.welveno.android.word.mine

import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.word.ui.mine.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J15: phone login on LoginActivity against the servers' stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun phoneCodeSavesToken() {
        phoneLogin()
        assertEquals(false, getKoin().get<UserDataStore>().isGuest())
    }

    @Test
    fun wrongCodeShowsServerMessage() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = sendCode(activity, "13800001111")
        activity.binding.editVerifyCode.setText(if (code == "000000") "000001" else "000000")
        tap(activity.binding.btnPhoneLogin)
        assertTrue(waitFor { "验证码错误" in dialogTexts() })
    }
}
