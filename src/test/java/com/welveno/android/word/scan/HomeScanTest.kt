package com.welveno.android.word.scan

import com.welveno.android.word.R
import com.welveno.android.word.ui.MainActivity
import com.welveno.android.word.ui.camera.CameraActivity
import com.welveno.android.word.ui.fragment.WhxmjyHomeFragment
import com.welveno.android.word.ui.mine.VipActivity
import com.welveno.android.word.utils.getPermission332
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeScanTest {

    @Test
    fun scanShowsTheQuotaDialogWithoutPagesAndOpensTheCameraWithThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*getPermission332().toTypedArray())
        ScanSteps.login(claim = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<WhxmjyHomeFragment>().single()

        ScanSteps.tap(home.binding.btnSingle)
        ScanSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        assertEquals(VipActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        ScanSteps.login(claim = true)
        ScanSteps.tap(home.binding.btnSingle)
        assertEquals(CameraActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
