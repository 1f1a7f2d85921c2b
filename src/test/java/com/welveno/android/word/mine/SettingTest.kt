/*
 * Checks the two ways SettingActivity ends a phone session: signing out, and deleting the account
 * after a countdown. Each test first logs a fresh phone account in. The test then expects the
 * activity to finish, the UserDataStore to report a guest, and the stored token to differ from the
 * phone token.
 */
package com.welveno.android.word.mine

import android.view.View
import android.widget.TextView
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
import stubs.host.Host

/** J18: sign out and account deletion from SettingActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Test
    fun signOutLeavesGuestToken() {
        val phoneToken = phoneLogin()
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The logout entry opens a confirm dialog; tv_ok in the latest dialog confirms it.
        tap(activity.mDataBinding.tvLogout)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(waitFor { activity.isFinishing })
        val store = getKoin().get<UserDataStore>()
        // The check uses == true, so a null from isGuest() counts as not yet a guest. A token must
        // also be present again.
        assertTrue(waitFor { store.isGuest() == true && token() != null })
        assertNotEquals(phoneToken, token())
    }

    @Test
    fun accountDeletionCountsDownThenLogsOut() {
        val phoneToken = phoneLogin()
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The delete-account entry opens a dialog whose tv_ok button starts disabled and counts
        // down.
        tap(activity.mDataBinding.tvLogoff)
        val ok = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ok)
        // The first state expected is the text 注销(9) with the button disabled.
        assertTrue(waitFor { ok.text.toString() == "注销(9)" && !ok.isEnabled })
        // A 20-second limit gives the countdown time to reach its end, when the plain label
        // returns and the button enables.
        assertTrue(waitFor(20) { ok.text.toString() == "注销" && ok.isEnabled })
        // Only requests after this index are searched, so an earlier /login/doLoginOut cannot
        // satisfy the check.
        val before = Host.appServer.received.size
        ok.performClick()
        assertTrue(waitFor { activity.isFinishing })
        assertTrue(Host.appServer.received.drop(before).any { it.first == "/login/doLoginOut" })
        assertTrue(getKoin().get<UserDataStore>().isGuest() == true)
        assertNotEquals(phoneToken, token())
    }
}
