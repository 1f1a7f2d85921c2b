package com.welveno.android.word.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.repo.login.LoginRepository
import com.welveno.android.repository.repo.user.UserInfoRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Shadows.shadowOf
import stubs.host.Host
import java.time.Duration
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import com.welveno.android.word.extensions.getCameraImagePath
import com.welveno.android.word.ui.camera.CameraActivity
import com.welveno.android.word.ui.camera.CaptureFragment
import com.welveno.android.word.ui.file.WordDetailActivity
import com.welveno.android.word.utils.getCameraPermissionsTiramisu
import stubs.host.waitFor

/** The user's steps the scan tests share, through the app's own calls against the stand-in server. */
object ScanSteps {

    /** Logs in with a new phone number (its SMS code from the server's log); with [claim], takes the free pages. */
    fun login(claim: Boolean) = runBlocking {
        val store = getKoin().get<UserDataStore>()
        // The app's guest token has to be stored before the login calls are made.
        until { runBlocking { store.tokenFlow().first() } != null }
        val login = getKoin().get<LoginRepository>()
        // Each call gives a new account: "139" plus the last 8 digits of nanoTime, zero-padded.
        // For example, 12345 gives "13900012345".
        val mobile = "139" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        login.sendVerifyCode(mobile)
        // The code is the last word of the newest log line for this number.
        val code = Host.appServer.log.last { it.startsWith("sms code for $mobile") }.substringAfterLast(' ')
        val token = (login.phoneLogin(mobile, code) as Result.Success).data.token
        // the app saves the login and the assets on its own scope: wait for them
        until { runBlocking { store.tokenFlow().first() } == token }
        val user = getKoin().get<UserInfoRepository>()
        // The free pages are claimed only when [claim] is true. The count is read either way.
        if (claim) user.giveNew()
        val count = (user.getAssetInfo() as Result.Success).data.usable_count
        // The stored count is written on the app's scope, so the test waits until it matches the
        // server's.
        until { runBlocking { store.vipCount().first() } == count }
        // The phone login must have replaced the guest.
        assertTrue(store.isGuest() == false)
    }

    /** A tap as the user gives it: the app's throttled clicks ignore taps within 200 ms of the last. */
    fun tap(view: View) {
        // Idling 500 ms first puts the tap outside the 200 ms throttle window. The idle after it
        // runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Photos in the camera image folder as the camera or the album names them, by shot time: [stamps] in shot order. */
    fun photos(context: Context, vararg stamps: String = arrayOf("2026121312300350", "20261213123003250")): List<File> = stamps.map { stamp ->
        File(context.getCameraImagePath(), "$stamp.jpg").apply {
            // Each photo is a 40x60 JPEG, written whether or not the file already exists.
            ImageIO.write(BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "jpg", this)
        }
    }

    /** CameraActivity, its permissions granted, for a new user with the free pages; and its capture fragment. */
    fun camera(): Pair<CameraActivity, CaptureFragment> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*getCameraPermissionsTiramisu().toTypedArray())
        login(claim = true)
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // This fails unless CameraActivity holds exactly one CaptureFragment.
        return camera to camera.supportFragmentManager.fragments.filterIsInstance<CaptureFragment>().single()
    }

    /** The shutter's one step CameraX takes on a device: CameraManager hands the photo and the camera image folder over. */
    fun photoTaken(capture: CaptureFragment) = capture.onOriginPhoto(
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888), File(capture.requireContext().getCameraImagePath())
    )

    /** The WordDetailActivity intent [edit] has started, the screen's interstitial aside; null if none. */
    fun wordDetail(edit: Activity): Intent? = generateSequence { shadowOf(edit).nextStartedActivity }
        .firstOrNull { it.component?.className == WordDetailActivity::class.java.name }

    /** Runs the main looper until [done] holds (network and IO run on real threads). */
    fun until(done: () -> Boolean) {
        // The condition is polled every 100 ms. After that the main looper runs whatever the
        // change posted.
        waitFor(10, Duration.ofMillis(100), done)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
