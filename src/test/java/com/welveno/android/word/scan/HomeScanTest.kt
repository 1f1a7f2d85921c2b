/*
 * Checks the home fragment: the single-scan button against the page quota, and the
 * recent-documents list. With no pages claimed, the button shows a dialog whose confirm leads to
 * VipActivity. After the claim, the same button opens CameraActivity. The second test creates
 * seven document folders with rising modification times and expects six rows, newest first. It
 * then opens, renames and deletes through each row's menu, and MMKVUtil's value for a folder name
 * must follow the rename.
 */
package com.welveno.android.word.scan

import android.Manifest
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.welveno.android.word.R
import com.welveno.android.word.extensions.getCameraDocPath
import com.welveno.android.word.ui.file.WordDetailActivity
import com.welveno.android.word.utils.MMKVUtil
import com.welveno.android.word.ui.MainActivity
import com.welveno.android.word.ui.camera.CameraActivity
import com.welveno.android.word.ui.fragment.WhxmjyHomeFragment
import com.welveno.android.word.ui.mine.VipActivity
import com.welveno.android.word.utils.getCameraPermissionsTiramisu
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeScanTest {

    @Test
    fun scanShowsTheQuotaDialogWithoutPagesAndOpensTheCameraWithThem() {
        // Camera permissions are granted up front, so the second tap can open CameraActivity
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*getCameraPermissionsTiramisu().toTypedArray())
        // claim = false leaves the account with no pages, so the quota dialog is expected.
        ScanSteps.login(claim = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<WhxmjyHomeFragment>().single()

        ScanSteps.tap(home.binding.btnSingle)
        ScanSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        assertEquals(VipActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        // Logging in again with the claim gives pages, and the same button then opens the camera.
        ScanSteps.login(claim = true)
        ScanSteps.tap(home.binding.btnSingle)
        assertEquals(CameraActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun recentDocumentsOpenRenameDeleteAndMoreGoesToTheFilesTab() {
        val app = RuntimeEnvironment.getApplication()
        // MANAGE_EXTERNAL_STORAGE is granted so the home list can read the document folders.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // Folder i is stamped i×100,000,000 ms, so word识别_7, at 700,000,000, is the newest. Each
        // folder holds one 10-byte file.
        val folders = (1..7).map { i ->
            File(getCameraDocPath(app), "word识别_$i").apply { mkdirs(); File(this, "1.jpg").writeBytes(ByteArray(10)); setLastModified(i * 100_000_000L) }
        }
        MMKVUtil.save("word识别_7", "id-7")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<WhxmjyHomeFragment>().single()
        val list = home.binding.rcvView
        // Seven folders exist, but the list must hold six rows, and at least one must be laid out
        // before taps.
        ScanSteps.until { list.adapter!!.itemCount == 6 && list.childCount > 0 }

        ScanSteps.tap(list.getChildAt(0))
        // The first row opens folders[6], word识别_7, the newest folder.
        assertEquals(folders[6].path, shadowOf(main).nextStartedActivity.getStringExtra(WordDetailActivity.TARGET_PATH))

        ScanSteps.tap(list.getChildAt(0).findViewById(R.id.iv_more))
        ScanSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_file_rename))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_name).setText("合同")
        ScanSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        // After the rename, the id saved for word识别_7 is found under the key 合同&WDSB&, and the old
        // key reads as empty.
        assertEquals("id-7", MMKVUtil.get("合同&WDSB&", ""))
        assertEquals("", MMKVUtil.get("word识别_7", ""))

        // The list reloads asynchronously; the first row must show the new title before its menu
        // is used again.
        ScanSteps.until { list.childCount > 0 && list.getChildAt(0).findViewById<android.widget.TextView>(R.id.tv_title).text == "合同" }
        ScanSteps.tap(list.getChildAt(0).findViewById(R.id.iv_more))
        ScanSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_file_delete))
        ScanSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        // Deleting removes the renamed folder from disk; the wait ends when it is gone.
        ScanSteps.until { !File(getCameraDocPath(app), "合同&WDSB&").exists() }

        ScanSteps.tap(home.binding.btnMore)
        // The more button moves the main pager to index 1.
        assertEquals(1, main.findViewById<ViewPager2>(R.id.view_pager).currentItem)
    }
}
