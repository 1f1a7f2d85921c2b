package com.welveno.android.word.mine

import android.view.View
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.word.R
import com.welveno.android.word.ui.mine.SettingActivity
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J18: sign out from SettingActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Test
    fun signOutLeavesGuestToken() {
        val phoneToken = phoneLogin()
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tap(activity.mDataBinding.tvLogout)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(waitFor { activity.isFinishing })
        val store = getKoin().get<UserDataStore>()
        assertTrue(waitFor { store.isGuest() == true && token() != null })
        assertNotEquals(phoneToken, token())
    }
}
