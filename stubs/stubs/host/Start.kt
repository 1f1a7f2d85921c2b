/*
 * The app's start on this host (README): Robolectric runs the app as a device would. Its
 * Application (HostApplication) starts the servers' stand-in and the app; LauncherActivity starts,
 * the privacy dialog is accepted, the splash ads run (each skipped by its own close button) and
 * MainActivity shows. Each screen reached is printed and drawn to target/start/<screen>.png.
 */
package stubs.host

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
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

@RunWith(RobolectricTestRunner::class)
class StartRun {

    private fun <T> waitFor(value: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun shown(activity: Activity, root: View = activity.window.decorView) {
        val name = activity.javaClass.simpleName
        println("screen: $name")
        val dir = File("target/start").apply { mkdirs() }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun run() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val privacy = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        shown(launcher, privacy.window!!.decorView)
        privacy.findViewById<View>(R.id.btn_agree).performClick()
        val main = waitFor {
            launcher.window.decorView.findViewWithTag<View>("ad_close")?.let {
                shown(launcher)
                it.performClick()
            }
            shadowOf(launcher).nextStartedActivity
        }
        val activity = Robolectric.buildActivity(Class.forName(main.component!!.className) as Class<Activity>, main)
            .setup().get()
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); true }
        shown(activity)
    }
}
