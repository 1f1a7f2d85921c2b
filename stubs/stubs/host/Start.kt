/*
 * The app's start on this host (README): Robolectric runs the app as a device would. Its
 * Application (HostApplication) starts the servers' stand-in and the app; LauncherActivity starts,
 * the privacy dialog is accepted, the splash ads run (each skipped by its own close button) and
 * MainActivity shows after its flow's interstitials (each closed the same way). Each screen reached
 * is printed and drawn to target/start/<screen>.png, in native graphics mode so that text shows.
 */
package stubs.host

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.welveno.android.word.R
import com.welveno.android.word.ui.LauncherActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(StartRun::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/**
 * Runs the main looper, its clock [step] on each round, until [value] gives non-null and not
 * false (network, IO and players run on real threads); fails after [seconds] of real time.
 */
fun <T> waitFor(seconds: Int = 20, step: Duration = Duration.ofMillis(50), value: () -> T?): T {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        value()?.takeIf { it != false }?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class StartRun {

    private fun shown(screen: String, root: View) {
        println("screen: $screen")
        val dir = File("target/start").apply { mkdirs() }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File(dir, "$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Draws and closes each ad in [root] as [screen]-1, -2, ... */
    private fun closeAd(activity: Activity, screen: String, ads: IntArray, root: View? = activity.window.decorView): Boolean =
        root?.findViewWithTag<View>("ad_close")?.let {
            shown("$screen-${++ads[0]}", activity.window.decorView)
            it.performClick()
        } != null

    @Test
    fun run() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val privacy = waitFor(30) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        shown("LauncherActivity-privacy", privacy.window!!.decorView)
        privacy.findViewById<View>(R.id.btn_agree).performClick()
        val splashAds = IntArray(1)
        val main = waitFor(30) {
            closeAd(launcher, "LauncherActivity-splash", splashAds)
            shadowOf(launcher).nextStartedActivity
        }
        val activity = Robolectric.buildActivity(Class.forName(main.component!!.className) as Class<Activity>, main)
            .setup().get()
        // the main flow's interstitials, which cover the content (its feed ads stay), until none
        // has come for a while
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val interstitials = IntArray(1)
        var quiet = 0
        waitFor(30) {
            if (closeAd(activity, "MainActivity-interstitial", interstitials, content.children.lastOrNull { it.tag == "ad_placeholder" })) quiet = 0
            (++quiet > 100).takeIf { it }
        }
        shown("MainActivity", activity.window.decorView)
    }
}
