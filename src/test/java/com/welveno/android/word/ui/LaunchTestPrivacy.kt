package com.welveno.android.word.ui

import android.app.Dialog
import android.os.Looper
import android.view.View
import com.welveno.android.word.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.security.Permission
import stubs.host.waitFor
import java.time.Duration

/**
 * J2: the privacy dialog's refusals. None of them agrees, which the ad SDK would keep for the rest
 * of the process; a JVM of its own (pom: execution `launch`).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTestPrivacy {

    private fun privacyDialog(): Dialog {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // The dialog shows asynchronously, and waitFor returns it once it is showing.
        return waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    }

    /** QMUI throttles clicks: let the clock pass first. */
    private fun Dialog.click(id: Int) {
        // Only the clock passes here; the main looper is not run after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        findViewById<View>(id).performClick()
    }

    @Test
    fun denyingEndsTheProcess() {
        val dialog = privacyDialog()
        // The exit is refused, so it reaches the test instead of ending the run.
        System.setSecurityManager(object : SecurityManager() {
            // The empty check lets every other permission through, including removing this manager
            // in finally.
            override fun checkPermission(perm: Permission) {}
            // The exit's status ends up in the message, for example "exit 0".
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            val exit = assertThrows(SecurityException::class.java) { dialog.click(R.id.btn_disagree) }
            assertEquals("exit 0", exit.message)
        } finally {
            // The manager is removed even on failure, so later tests can exit normally.
            System.setSecurityManager(null)
        }
    }

    @Test
    fun onChannel003AgreeingWantsTheBoxTicked() {
        // VasDolly's channel block at the end of the installed APK: "003", its length, the magic.
        val app = RuntimeEnvironment.getApplication()
        // sourceDir points at a file that holds only the channel block. This is where the app
        // reads the channel from.
        app.applicationInfo.sourceDir = File(app.cacheDir, "base.apk").apply {
            writeBytes("003".toByteArray() + byteArrayOf(3, 0) + "ltlovezh".toByteArray())
        }.path
        val dialog = privacyDialog()
        dialog.click(R.id.btn_agree)
        // Only a tip shows, over the dialog that stays.
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(dialog.isShowing)
        // Ticked, agreeing closes it.
        dialog.click(R.id.tv_checkbox)
        dialog.click(R.id.btn_agree)
        assertFalse(dialog.isShowing)
    }
}
