/*
 * Exercises VipActivity for a freshly logged-in phone account: the package list, two payment
 * attempts that leave the page quota unchanged, and the one-time free claim through a reward ad.
 * openVip builds the screen and waits until its adapter holds four packages. quota reads the
 * remaining-pages text, and claim taps the free entry, then clicks the ad views it finds by tag.
 * Requests are checked against Host.appServer.received, whose entries carry the request path
 * first.
 */
package com.welveno.android.word.mine

import android.os.Looper
import android.view.View
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.word.R
import com.welveno.android.word.ui.mine.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.Host
import java.time.Duration

/** J16 and J17 on VipActivity, for a new phone account. */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    private fun openVip(): VipActivity {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // Four packages must be loaded before any position is used; their ids are then asserted as
        // -1, 1, 2, 3.
        assertTrue(waitFor { activity.vVipListAdapter.data.size == 4 })
        return activity
    }

    private fun VipActivity.quota() = binding.tvDesc.text.toString()

    @Test
    fun packagesListAndPayingEndsUnpaid() {
        phoneLogin()
        val activity = openVip()
        assertEquals(listOf(-1, 1, 2, 3), activity.vVipListAdapter.data.map { it.id })
        // With WeChat pay chosen and the agreement checked, the test expects the not-installed
        // message, and /order/payment to be the last request received.
        tap(activity.binding.tvPayWx)
        activity.binding.cbAgreement.isChecked = true
        tap(activity.binding.tvOpenVip)
        assertTrue(waitFor { "您尚未安装微信" in dialogTexts() })
        assertEquals("/order/payment", Host.appServer.received.last().first)
        assertEquals("剩余购买页数：0页", activity.quota())
        tap(activity.binding.tvPayAli)
        // before marks where the Alipay attempt's requests start. Among those, only /order/ paths
        // are compared, and create must come before payment.
        val before = Host.appServer.received.size
        tap(activity.binding.tvOpenVip)
        assertTrue(waitFor { "支付未完成" in dialogTexts() })
        assertEquals(listOf("/order/create", "/order/payment"), Host.appServer.received.drop(before).map { it.first }.filter { it.startsWith("/order/") })
        // Neither attempt completed, so the quota stays at 0 pages.
        assertEquals("剩余购买页数：0页", activity.quota())
    }

    /** The user's claim: the free entry, then the reward ad watched and closed. */
    private fun claim(activity: VipActivity) {
        // Position 0 holds the free entry, the package with id -1 in the list asserted above.
        val holder = activity.binding.rcvVipPackage.findViewHolderForAdapterPosition(0)!!
        tap(holder.itemView.findViewById(R.id.tv_give_up))
        val content = activity.window.decorView
        // The reward ad is added to the window asynchronously, so the test waits for its
        // placeholder before clicking it and then its close view.
        assertTrue(waitFor { content.findViewWithTag<View>("ad_placeholder") != null })
        content.findViewWithTag<View>("ad_placeholder").performClick()
        content.findViewWithTag<View>("ad_close").performClick()
    }

    @Test
    fun freeClaimGrowsQuotaOnce() {
        phoneLogin()
        AdLocalCache.isPrivacyAgree = true // accepted at launch
        assertTrue(waitFor { AdSdk.isSdkInit() })
        // Both screens are opened before any claim, so the second one still lists the free entry
        // when its claim is made.
        val first = openVip()
        val second = openVip()
        claim(first)
        // From 0 pages, the free claim brings the quota to 5.
        assertTrue(waitFor { first.quota() == "剩余购买页数：5页" })
        // the free entry went: the highlight stays on the package that is chosen
        val packages = first.vVipListAdapter
        // With the free entry gone from the list, chooseIndex must still point at the chosen bean,
        // not at a position shifted by the removal.
        assertEquals(first.chooseVipBean, packages.data[packages.chooseIndex])
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the list redrawn: only the chosen package is framed
        fun framed(position: Int) = first.binding.rcvVipPackage.findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<View>(R.id.cl_vip_group).foreground.current != null
        // framed reads whether the row group's foreground currently shows a drawable. The chosen
        // row must show one and the row after it none.
        assertEquals(listOf(true, false), listOf(framed(packages.chooseIndex), framed(packages.chooseIndex + 1)))
        claim(second)
        // The second screen's claim is refused with 您已领取过免费次数, and its quota stays at 5, not 10.
        assertTrue(waitFor { "您已领取过免费次数" in dialogTexts() })
        assertEquals("剩余购买页数：5页", second.quota())
    }
}
