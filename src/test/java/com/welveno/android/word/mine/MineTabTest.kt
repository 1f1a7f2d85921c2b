/*
 * Drives the mine tab of MainActivity under Robolectric and checks which screen each entry opens,
 * first for a guest and then for a new phone account. mineTab builds MainActivity, moves its
 * ViewPager2 to index 2 and idles the main looper so the tab's fragment is attached and resumed.
 * opens clears the application's record of started activities, taps a view and returns the class
 * name of the next activity started. This way each assertion sees only what its own tap launched.
 * Login, ad setup and the tab's texts all arrive asynchronously, so both tests poll with waitFor.
 */
package com.welveno.android.word.mine

import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.word.R
import com.welveno.android.word.ui.MainActivity
import com.welveno.android.word.ui.SimpleBrowserActivity
import com.welveno.android.word.ui.fragment.TabMineFragment
import com.welveno.android.word.ui.mine.AboutUsActivity
import com.welveno.android.word.ui.mine.FeedbackActivity
import com.welveno.android.word.ui.mine.LoginActivity
import com.welveno.android.word.ui.mine.SettingActivity
import com.welveno.android.word.ui.mine.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J14: the mine tab of MainActivity, for a guest and for a logged-in user. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    /**
     * The Robolectric application. Its shadow records every activity started from any screen in
     * the test, which opens relies on.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun mineTab(): TabMineFragment {
        // setup() runs the activity through create, start and resume, so the pager can attach its
        // page fragments.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the page's layout and resume
        // single() fails if the fragment manager holds no TabMineFragment or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<TabMineFragment>().single()
    }

    /** The screen a tap on [view] opens. */
    private fun opens(view: View): String? {
        // Without this clear, an activity started earlier, for example while the tab was loading,
        // would be read back as the result of this tap.
        shadowOf(app).clearNextStartedActivities()
        tap(view)
        // Null when the tap starts nothing, so the caller's assertEquals then fails against the
        // expected class name.
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun guestProfileLeadsToLogin() {
        // Waits up to 60 seconds for a stored token, so the sign-out below starts from a settled
        // session.
        awaitGuest()
        // the login state lives on in the process: sign out to a guest
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.signOut()
        assertTrue(waitFor { setting.isFinishing })
        AdLocalCache.isPrivacyAgree = true // accepted at launch
        // The flag is set first, then the test waits until AdSdk reports itself initialised before
        // opening the tab whose ad slot is checked below.
        assertTrue(waitFor { AdSdk.isSdkInit() })
        val tab = mineTab().binding
        // Guests see this text in the name field; it replaces whatever the previous user's login
        // left there.
        assertTrue(waitFor { tab.tvName.text.toString() == "请登录" })
        assertTrue(waitFor { // the ad renders over frames: the clock moves
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            tab.flAd.findViewWithTag<View>("ad_placeholder") != null
        })
        // For a guest, both the profile area and the buy entry lead to LoginActivity instead of
        // the screens a logged-in user gets.
        assertEquals(LoginActivity::class.java.name, opens(tab.clInfo))
        assertEquals(LoginActivity::class.java.name, opens(tab.tvBuy))
        assertEquals(FeedbackActivity::class.java.name, opens(tab.tvFeedBack))
        assertEquals(AboutUsActivity::class.java.name, opens(tab.tvAboutUs))
        // Both of these entries open SimpleBrowserActivity; only the class is compared, not the
        // page it loads.
        assertEquals(SimpleBrowserActivity::class.java.name, opens(tab.tvUserInfo))
        assertEquals(SimpleBrowserActivity::class.java.name, opens(tab.tvThirdInfo))
    }

    @Test
    fun loggedInProfileOpensSettingsAndQrIsSaved() {
        // phoneLogin returns only once the stored token differs from the guest one.
        phoneLogin()
        val tab = mineTab().binding
        // The quota text appears only after the account's data has loaded, so it is polled rather
        // than read once.
        assertTrue(waitFor { tab.tvDesc.text.startsWith("剩余页数：") })
        assertEquals(SettingActivity::class.java.name, opens(tab.clInfo))
        assertEquals(VipActivity::class.java.name, opens(tab.tvBuy))
        // The contact entry shows a dialog; its confirm button starts the save that the lines
        // below check.
        tap(tab.tvContactService)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(waitFor { "保存成功" in dialogTexts() })
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // single fails if no file or several files in Pictures start with qrcode_, so exactly one
        // saved image is required.
        val qr = pictures.listFiles()!!.single { it.name.startsWith("qrcode_") }
        assertTrue(qr.length() > 0)
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        assertTrue(waitFor {
            // The image must also be indexed by MediaStore. Each poll reads the _data column of
            // every row, looks for the file's canonical path, and closes the cursor through use.
            app.contentResolver.query(images, arrayOf("_data"), null, null, null)!!.use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.any { it == qr.canonicalPath }
            }
        })
    }
}
