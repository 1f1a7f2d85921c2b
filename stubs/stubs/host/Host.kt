/*
 * The host's part of the app's start under Robolectric, what a device and its servers would give:
 * an ANDROID_ID, the external storage volume (Environment's user volumes, which
 * isExternalStorageManager reads), the MediaStore provider, the manifest's androidx.startup
 * provider (the process lifecycle), and the servers' stand-in on the port of
 * the app's own settings file (assets/koin.properties, `host`), with the app server and the ad
 * server on it; and a fresh process's FileProvider roots.
 */
package stubs.host

import android.app.Application
import android.os.Environment
import android.provider.Settings
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import androidx.core.content.FileProvider
import org.robolectric.shadows.ShadowEnvironment
import stubs.media.MediaStoreStub
import stubs.server.AdServerRoutes
import stubs.server.AppServer
import stubs.server.StubServer
import java.net.URI
import java.util.Properties

object Host {
    private var started: Triple<StubServer, AppServer, AdServerRoutes>? = null

    val server: StubServer get() = checkNotNull(started).first
    val appServer: AppServer get() = checkNotNull(started).second
    val adServer: AdServerRoutes get() = checkNotNull(started).third

    /** Another process on this machine may hold the port for a while: wait for it, boundedly. */
    private fun bind(port: Int): StubServer {
        repeat(600) {
            try {
                return StubServer().start(port)
            } catch (e: java.net.BindException) {
                Thread.sleep(1000)
            }
        }
        return StubServer().start(port)
    }

    /** Called before the Application's own onCreate. The servers start once per process. */
    fun prepare(app: Application) {
        // Every start gets this same fixed ANDROID_ID, unlike a device, where the value differs by
        // signing key and user.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        MediaStoreStub.install()
        // A device starts the manifest's providers before the app; Robolectric starts none. This one
        // (androidx.startup) starts the process lifecycle, once per process.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // A device starts the app in a new process each time; here the starts share one JVM, and
        // FileProvider keeps the folders of the first start in a static cache: empty it.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        if (started == null) {
            val settings = Properties().apply { app.assets.open("koin.properties").use { load(it) } }
            val stub = bind(URI(settings.getProperty("host")).port)
            // The app's ad server answers that this channel must show the privacy dialog first.
            val ads = AdServerRoutes(stub).register().apply { isCompliant = true }
            started = Triple(stub, AppServer(stub, settings.getProperty("requestKey")), ads)
        }
    }
}
