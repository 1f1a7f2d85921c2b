/*
 * Launches AboutUsActivity through setup, then waits until the texts in its extra info layout
 * include both filing row titles.
 */
package com.welveno.android.word.mine

import com.welveno.android.word.ui.mine.AboutUsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J20: AboutUsActivity lists the filing info from the extrainfo service. */
@RunWith(RobolectricTestRunner::class)
class AboutUsTest {
    @Test
    fun showsFilingInfoRows() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val layout = activity.mDataBinding.extraInfoLayout
        // assertTrue fails the test if waitFor reports that the condition was never met.
        assertTrue(waitFor { texts(layout).containsAll(listOf("ICP备案号", "服务地址")) })
    }
}
