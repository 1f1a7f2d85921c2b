/*
 * Tests the app's start under Robolectric: a worker thread's uncaught exception reaching the
 * handler the class installs, every Koin definition resolving with a guest token then stored, and
 * the privacy dialog leading through the splash ads to MainActivity. The handler is set in
 * @BeforeClass so it is in place before any test starts threads. The list it fills is shared by
 * every test in the class, so the first test's exact-list check also fails on any other uncaught
 * exception raised earlier in the run.
 */
package com.welveno.android.word.ui

import android.view.View
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.word.R
import com.welveno.android.word.dialog.VipDialog
import com.welveno.android.word.viewmodel.StorageExplorerViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.host.waitFor

/** J1 and J2: the start and the launch, from the program's own start. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * Filled from whichever thread fails; read only after join, so no lock is taken.
     */
    companion object {
        val uncaught = mutableListOf<Throwable>()

        /** The host's handler, set before the app starts (on a device the runtime's, which ends the process). */
        @BeforeClass
        @JvmStatic
        fun hostHandler() = Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
    }

    @Test
    fun anUncaughtExceptionGoesOnToTheHostsHandler() {
        val error = IllegalStateException("worker failed")
        // The default handler runs on the failing thread before it ends, so the exception is in
        // the list by the time join returns.
        Thread { throw error }.apply { start(); join() }
        assertEquals(listOf(error), uncaught)
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun startResolvesEveryDefinitionAndStoresAGuestToken() {
        val koin = getKoin()
        // Several registry keys can point at one definition, so distinct resolves each definition
        // once.
        koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().forEach {
            // StorageExplorerViewModel is the one definition resolved with an injected parameter;
            // each other gets an empty parameter list.
            val params = if (it.primaryType == StorageExplorerViewModel::class) parametersOf(-1) else null
            assertNotNull(koin.get<Any>(it.primaryType, it.qualifier) { params ?: parametersOf() })
        }
        assertNotNull(koin.get<VipDialog>())
        val store = koin.get<UserDataStore>()
        // The guest token is stored asynchronously after start, so it is polled for rather than
        // read once.
        assertTrue(waitFor { runBlocking { store.tokenFlow().first() } }.isNotBlank())
    }

    @Test
    fun acceptingThePrivacyDialogLeadsThroughTheSplashAdsToTheMainScreen() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        // Each of the two splash ads is skipped by its own close button.
        val next = waitFor {
            // While no close button is showing, the safe call skips the click and the poll tries
            // again.
            launcher.window.decorView.findViewWithTag<View>("ad_close")?.performClick()
            shadowOf(launcher).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }
}
