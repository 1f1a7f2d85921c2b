/*
 * Drives the album and the page editor with 31 generated images, checking the two limits on pages
 * per conversion. freeUser starts the account with 5 free pages. buyPages pays an order and waits
 * until the UserDataStore holds the new usable_count. Each test calls these two in that order, so
 * its first half meets the quota and its second half the cap of 30. Refusals are read from the
 * latest dialog through dialogTexts, and the album's import label reads selected/total.
 */
package com.welveno.android.word.scan

import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.repo.user.UserInfoRepository
import com.welveno.android.word.R
import com.welveno.android.word.extensions.getCameraImagePath
import com.welveno.android.word.mine.dialogTexts
import com.welveno.android.word.ui.camera.AlbumActivity
import com.welveno.android.word.ui.file.ImageProcessActivity
import com.welveno.android.word.utils.getCameraPermissionsTiramisu
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.host.Host
import stubs.host.waitFor
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** The page rules of the scan screens: the quota (usable_count from /customer/asset) comes first, then the cap of 30 pages. */
@RunWith(RobolectricTestRunner::class)
class PageCapsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The free pages (5): a new user who claimed them. */
    private fun freeUser() = ScanSteps.login(claim = true)

    /** The user then buys the 100-page package (the test marks the order paid) and the app refreshes the quota. */
    private fun buyPages() = runBlocking {
        val user = getKoin().get<UserInfoRepository>()
        // The cast to Result.Success throws if the order call fails, which ends the test. markPaid
        // then has Host.appServer treat that order as paid.
        Host.appServer.markPaid((user.orderCreate("1", "2", "") as Result.Success).data.order_no)
        // The quota is read straight from the asset endpoint, then the wait holds until the app's
        // stored vipCount matches it.
        val count = (user.getAssetInfo() as Result.Success).data.usable_count
        ScanSteps.until { runBlocking { getKoin().get<UserDataStore>().vipCount().first() } == count }
    }

    /**
     * The directory is created before each write; the files are named p1.jpg up to p$count.jpg,
     * each a 20×30 JPEG.
     */
    private fun images(dir: File, count: Int) = (1..count).map { i ->
        File(dir.apply { mkdirs() }, "p$i.jpg").apply { ImageIO.write(BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "jpg", this) }.path
    }

    private fun quotaDialogShown() = "转换次数不足" in dialogTexts()

    @Test
    fun albumSelectionStopsAtTheQuotaThenAtThirty() {
        shadowOf(app).grantPermissions(*getCameraPermissionsTiramisu().toTypedArray())
        // 31 images: one more than the cap of 30.
        val paths = images(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 31)
        MediaScannerConnection.scanFile(app, paths.toTypedArray(), null, null)

        fun album(): Pair<RecyclerView, TextView> {
            val album = Robolectric.buildActivity(AlbumActivity::class.java).setup().get()
            val grid = album.findViewById<RecyclerView>(R.id.recycler_image_view)
            // All 31 images must be listed before any cell is tapped.
            ScanSteps.until { grid.adapter!!.itemCount == 31 }
            return grid to album.findViewById(R.id.tv_import)
        }
        // The looper first moves 500 ms past the click throttle. The grid is then laid out 20000
        // pixels high, so holders far down the list are bound and can be found. The final idle
        // applies the click's result.
        fun RecyclerView.tapCell(position: Int) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 20000)
            findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        freeUser()
        val (small, smallCount) = album()
        (0..4).forEach { small.tapCell(it) }
        // Five cells are selected out of 31, matching the 5 free pages.
        assertEquals("导入(5/31)", smallCount.text)
        // A sixth pick would exceed the quota: the dialog appears and the count stays at 5.
        small.tapCell(5)
        assertTrue(quotaDialogShown())
        assertEquals("导入(5/31)", smallCount.text)

        buyPages()
        // A new album opens after the purchase, so the raised quota applies there.
        val (large, largeCount) = album()
        (0..29).forEach { large.tapCell(it) }
        assertEquals("导入(30/31)", largeCount.text)
        // The 31st pick goes over the cap even with enough quota, and the count stays at 30.
        large.tapCell(30)
        assertTrue("最多支持30张图片转换" in dialogTexts())
        assertEquals("导入(30/31)", largeCount.text)
    }

    @Test
    fun confirmRefusesMorePagesThanTheQuotaOrThirty() {
        // 31 pages in the folder the editor lists.
        val pages = images(File(app.getCameraImagePath()), 31)
        fun edit(count: Int): ImageProcessActivity {
            val edit = Robolectric.buildActivity(ImageProcessActivity::class.java).setup().get()
            ScanSteps.until { edit.findViewById<TextView>(R.id.tv_pager).text == "1/$count" }
            return edit
        }
        // Each confirm builds a new editor that must show all 31 pages before tv_confirm is
        // tapped.
        fun confirm() = edit(31).also { ScanSteps.tap(it.findViewById(R.id.tv_confirm)) }
        // converts is true only if the editor started the detail screen.
        fun converts(edit: ImageProcessActivity) = ScanSteps.wordDetail(edit) != null

        freeUser()
        val overQuota = confirm()
        assertTrue(quotaDialogShown())
        assertFalse(converts(overQuota))

        buyPages()
        val overThirty = confirm()
        assertTrue("最多支持30张图片转换" in dialogTexts())
        assertFalse(converts(overThirty))

        // at 30 pages no page more is added, and the 30 convert
        File(pages[30]).delete()
        // With p31.jpg deleted, this editor lists exactly 30 pages.
        val thirty = edit(30)
        // The last dialog is kept so the check below can tell that tv_camera showed a new one.
        val shown = ShadowDialog.getLatestDialog()
        ScanSteps.tap(thirty.findViewById(R.id.tv_camera))
        assertNotSame(shown, ShadowDialog.getLatestDialog())
        assertTrue("最多支持30张图片转换" in dialogTexts())
        // The editor did not finish, so no camera screen was opened to add a 31st page.
        assertFalse(thirty.isFinishing)
        ScanSteps.tap(thirty.findViewById(R.id.tv_confirm))
        // This waitFor is the one imported from stubs.host, which throws AssertionError on
        // timeout; its result is unused, so the test fails if the 30 pages do not convert within
        // 30 seconds.
        waitFor(30) { converts(thirty) }
    }
}
