package com.welveno.android.word.scan

import android.content.Intent
import com.welveno.android.word.R
import com.welveno.android.word.ui.file.ImageProcessActivity
import com.welveno.android.word.ui.file.WordDetailActivity
import com.welveno.android.word.utils.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.Host
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class ConvertToWordTest {

    @Test
    fun confirmUploadsThePagesAndTheDetailDownloadsTheDocx() {
        ScanSteps.login(claim = true)
        ScanSteps.photos(RuntimeEnvironment.getApplication())
        val edit = Robolectric.buildActivity(ImageProcessActivity::class.java).setup().get()
        ScanSteps.until { edit.findViewById<android.widget.TextView>(R.id.tv_pager).text == "1/2" }
        ScanSteps.tap(edit.findViewById(R.id.tv_confirm))

        var next: Intent? = null
        ScanSteps.until { shadowOf(edit).nextStartedActivity?.also { next = it } != null }
        assertEquals(WordDetailActivity::class.java.name, next!!.component?.className)
        val folder = File(next!!.getStringExtra("target_path")!!)
        assertEquals(2, folder.listFiles()!!.size)
        assertTrue(MMKVUtil.get(folder.name, "").toString().isNotEmpty())

        val detail = Robolectric.buildActivity(WordDetailActivity::class.java, next).setup().get()
        val docx = File(folder, "result.docx")
        ScanSteps.until { runCatching { ZipFile(docx).use { it.getEntry("word/document.xml") != null } }.getOrDefault(false) }
        ScanSteps.until { detail.binding.tvExport.isEnabled }
        fun polls() = synchronized(Host.appServer) { Host.appServer.received.count { it.first == "/common/showWordUrl" } }
        val polled = polls()

        ScanSteps.tap(detail.binding.tvExport)
        var open: Intent? = null
        ScanSteps.until { shadowOf(detail).nextStartedActivity?.also { open = it } != null }
        assertEquals(Intent.ACTION_VIEW, open!!.action)
        assertEquals("content", open!!.data!!.scheme)
        assertEquals("${detail.packageName}.fileProvider", open!!.data!!.authority)
        assertEquals(polled, polls())
    }
}
