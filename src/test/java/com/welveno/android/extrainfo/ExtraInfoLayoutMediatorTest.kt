/*
 * Checks that ExtraInfoLayoutMediator, once attached with a coroutine scope, fills an
 * ExtraInfoLayout with rows fetched from the host given to Koin as the extraInfoHost property. The
 * test starts Koin itself, then polls the main looper until rows appear. tearDown cancels the
 * scope, stops Koin and shuts the server down, in that order.
 */
package com.welveno.android.extrainfo

import android.os.Looper
import android.widget.TextView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AppServer
import stubs.server.StubServer

/** The about page's filing-info list, from the filing-info service's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExtraInfoLayoutMediatorTest {
    /**
     * Started when the test class is built, so baseUrl exists before Koin starts; the AppServer
     * gets a null key and the instance itself is not kept.
     */
    private val stub = StubServer().start().also { AppServer(it, null) }
    private val scope = MainScope()

    @After
    fun tearDown() {
        // Cancelling first stops any fetch still running before Koin and the server it would use
        // go away.
        scope.cancel()
        stopKoin()
        stub.shutdown()
    }

    @Test
    fun bindsTheFilingListAndLinksOnlyItemsWithALink() {
        // Koin is started inside the test rather than at construction, so stopKoin in tearDown
        // pairs with it.
        startKoin { properties(mapOf("extraInfoHost" to stub.baseUrl)) }
        val layout = ExtraInfoLayout(RuntimeEnvironment.getApplication())
        ExtraInfoLayoutMediator(layout).attach(scope, "209", "kykjeditor") {}
        var tries = 0
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper each time so
        // results posted to the main thread are applied. The loop stops as soon as any row exists.
        while (layout.childCount == 0 && tries++ < 200) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, layout.childCount)
        assertEquals("ICP备案号", layout.getChildAt(0).findViewById<TextView>(R.id.title).text)
        // The first row's content view is selected, while the second row gets no click listener at
        // all.
        assertTrue(layout.getChildAt(0).findViewById<TextView>(R.id.content).isSelected)
        assertTrue(!layout.getChildAt(1).hasOnClickListeners())
    }
}
