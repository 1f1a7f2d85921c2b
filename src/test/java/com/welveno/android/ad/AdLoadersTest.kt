/*
 * Robolectric tests that drive the ad layer against a local test server. Each test starts Koin
 * with the app's adModule and ad settings pointed at that server, runs AdInitial, then calls
 * AdLoaders or the ad activities and waits in real time for views, callbacks or server reports.
 * AdServerRoutes switches the server's behaviour per test (blacklisted device, no local ads,
 * broken video, a loop pattern) and records the requests the ad layer sends, which tests read back
 * through reports. tearDown stops Koin so the next test can start it again.
 */
package com.welveno.android.ad

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.welveno.android.ad.activity.AdWebViewActivity
import com.welveno.android.ad.activity.LocalRewardActivity
import com.welveno.android.ad.core.Ad
import com.welveno.android.ad.core.AdLoadState
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.R
import com.welveno.android.ad.core.RewardAdRenderCallback
import com.welveno.android.ad.core.reward.RewardAd
import com.welveno.android.ad.core.reward.RewardAdLoader
import com.welveno.android.ad.core.reward.RewardAdRenderer
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.word.AdInitial
import com.welveno.android.word.adModule
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubs.host.waitFor
import stubs.server.AdServerRoutes
import stubs.server.StubServer
import xyz.doikki.videoplayer.player.BaseVideoView

/** AdLoaders as the app calls them, after AdInitial has started the ad SDK with the app's AdConfig. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdLoadersTest {
    companion object {
        /** One server for the class: the ad layer keeps its Retrofit, and so its address, per process. */
        private val server by lazy { StubServer().start() }
    }

    /**
     * JUnit makes a new instance for each test method, so every test gets fresh routes and flags
     * over the one shared server.
     */
    private val adServer = AdServerRoutes(server).register()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // startKoin fails while a Koin application is already running, so each test stops it here.
        stopKoin()
    }

    /** Koin with the app's ad providers (adModule), then AdInitial. */
    private fun startAds(vararg settings: Pair<String, String>): Activity {
        startKoin {
            androidContext(app)
            properties(
                mapOf(
                    "adHost" to server.baseUrl, "appId" to "5420001", "splashAd" to "889001",
                    "feedAd" to "889002", "rewardAd" to "889003", "interstitialFullAd" to "889004",
                    "accessPem" to "", "umengAppKey" to "umeng-test",
                ) + settings
            )
            modules(adModule)
        }
        // a device always has one; Robolectric's settings start without it
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // AdInitial reads the Koin properties set above.
        AdInitial().init(app)
        // this server's switch config is saved and the SDK is up
        waitUntil { AdConfigCache.businessId == adServer.businessId && AdSdk.isSdkInit() }
        // A fresh resumed activity for the ads to attach to, built only after the SDK is ready.
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    // the fake clock follows real time, so the player's thread gets its timed work done
    private fun waitUntil(condition: () -> Boolean) = waitFor(step = Duration.ofMillis(20), value = condition)

    /**
     * Replaces the activity's content with a new FrameLayout and returns it, so each ad lands in
     * an empty container.
     */
    private fun Activity.container() = FrameLayout(this).also { setContentView(it) }

    /**
     * Calls performClick on the view with that tag; a missing tag throws, which fails the test.
     */
    private fun View.click(tag: String) = findViewWithTag<View>(tag).performClick()

    @Test
    fun splashFromSdkEndsInOnAdFinishedAndIsReported() {
        val activity = startAds()
        val container = activity.container()
        var finished = false
        AdLoaders.startSplashAd(activity, container, onAdFinished = { finished = true })
        waitUntil { container.findViewWithTag<View>("ad_placeholder") != null }
        // The close is clicked only after a cpm report has arrived, so the final assertion has a
        // report to read.
        waitUntil { adServer.reports("/ad/report/cpm").isNotEmpty() }
        container.click("ad_close")
        waitUntil { finished }
        val events = adServer.reports("/ad/report/event").map { it.fields["eventType"] }
        assertTrue(events.containsAll(listOf("1", "2")))
        assertEquals("1", adServer.reports("/ad/report/cpm").first().fields["adPosition"])
    }

    @Test
    fun blacklistedDeviceGetsTheLocalSplash() {
        // The server marks the device as black; the local splash with its tv_skip button must
        // appear after exactly one request to /ad/random/splash.
        adServer.isBlack = true
        val activity = startAds()
        val container = activity.container()
        var finished = false
        AdLoaders.startSplashAd(activity, container, onAdFinished = { finished = true })
        waitUntil { container.findViewById<View>(R.id.tv_skip) != null }
        assertEquals(1, adServer.reports("/ad/random/splash").size)
        container.findViewById<View>(R.id.tv_skip).performClick()
        waitUntil { finished }
    }

    @Test
    fun failingSplashLoadStillFinishes() {
        // With no splash id and no local ads, onAdFinished must still be called after one try at
        // /ad/random/splash.
        adServer.hasLocalAds = false
        val activity = startAds("splashAd" to "")
        var finished = false
        AdLoaders.startSplashAd(activity, activity.container(), onAdFinished = { finished = true })
        waitUntil { finished }
        assertEquals(1, adServer.reports("/ad/random/splash").size)
    }

    @Test
    fun feedAdLandsInItsContainer() {
        val activity = startAds()
        val container = activity.container()
        AdLoaders.startFeedAd(activity, container)
        waitUntil { container.findViewWithTag<View>("ad_placeholder") != null }
    }

    @Test
    fun destroyingTheHostReleasesItsFeedAd() {
        startAds()
        // The feed ad belongs to a second host, not startAds' activity, and destroying that host
        // must remove its placeholder.
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val container = host.get().container()
        AdLoaders.startFeedAd(host.get(), container)
        waitUntil { container.findViewWithTag<View>("ad_placeholder") != null }
        host.pause().stop().destroy()
        // Checked straight after destroy with no wait, so the removal has to happen during
        // destroy.
        assertTrue(container.findViewWithTag<View>("ad_placeholder") == null)
    }

    @Test
    fun aGifAdImageShowsFromItsBitmap() {
        // Runs without startAds and uses only the ad image loader, showing a 10 by 10 bitmap with
        // the gif flag set.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val image = ImageView(activity).also { activity.container().addView(it, 100, 100) }
        AdSdk.adImageLoader.displayImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), image, true)
        waitUntil { image.drawable != null }
    }

    @Test
    fun anOlderScreenDestroyedLaterLeavesTheTopActivity() {
        startAds()
        val older = Robolectric.buildActivity(Activity::class.java).setup()
        val newer = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The older activity is destroyed after the newer one exists, and getTopActivity must
        // still return the newer one.
        older.pause().stop().destroy()
        assertSame(newer, AdSdk.getTopActivity())
    }

    @Test
    fun anOrdinaryLinkInTheAdPageLoads() {
        val intent = Intent(app, AdWebViewActivity::class.java).putExtra(AdWebViewActivity.ExtraUrl, server.baseUrl + "ad/landing")
        val web = Robolectric.buildActivity(AdWebViewActivity::class.java, intent).setup().get()
        // A false result from shouldOverrideUrlLoading means the WebView loads the link itself.
        assertFalse(shadowOf(web.webView).webViewClient.shouldOverrideUrlLoading(web.webView, server.baseUrl + "ad/more"))
    }

    @Test
    fun interstitialShowsAndCloses() {
        val activity = startAds()
        var shown = false
        var finished = false
        AdLoaders.startInterstitialAd(activity, onAdShow = { shown = true }, onAdFinished = { finished = true })
        val content = activity.findViewById<View>(android.R.id.content)
        waitUntil { shown }
        content.click("ad_close")
        waitUntil { finished }
        // Once closed, no placeholder may remain under the content view.
        assertTrue(content.findViewWithTag<View>("ad_placeholder") == null)
    }

    @Test
    fun sdkRewardAdRewardsAfterTheVideo() {
        val activity = startAds()
        var rewarded = false
        AdLoaders.startRewardAd(activity, onReward = { rewarded = true }, onInvalid = { error("invalid $it") })
        val content = activity.findViewById<View>(android.R.id.content)
        waitUntil { content.findViewWithTag<View>("ad_placeholder") != null }
        content.click("ad_placeholder") // watched to the end
        content.click("ad_close")
        waitUntil { rewarded }
    }

    @Test
    fun anInvalidSdkRewardIsNotRewarded() {
        val activity = startAds()
        var state: AdLoadState? = null
        // The reward ad is loaded and rendered directly, without AdLoaders, so the test can reach
        // the native ad's listener.
        MainScope().launch { state = RewardAdLoader().load(activity) }
        val ad = (waitFor { state } as AdLoadState.Success).ad as RewardAd
        var outcome: Any? = null
        RewardAdRenderer(activity).render(ad, object : RewardAdRenderCallback {
            override fun onReward() { outcome = "rewarded" }
            override fun onInvalid(code: Int) { outcome = code }
            override fun onAdClosed(ad: Ad) {}
        })
        // Calls the SDK listener by hand with a reward whose first argument is false, then a
        // close; the last outcome must be code 0 from onInvalid.
        ad.nativeAd.rewardAdInteractionListener.run {
            onRewardArrived(false, 0, null)
            onAdClose()
        }
        assertEquals(0, outcome)
    }

    @Test
    fun failingServerAndLocalRewardLoadsEndInOnInvalid() {
        // Both the server reward and the local reward fail here, so onInvalid must be called.
        adServer.hasLocalAds = false
        val activity = startAds("rewardAd" to "")
        var invalid: Int? = null
        AdLoaders.startRewardAd(activity, onReward = { error("rewarded") }, onInvalid = { invalid = it })
        waitUntil { invalid != null }
    }

    @Test
    fun aFailedAdImageLoadGivesNoBitmap() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var loaded = false
        // loaded becomes true only when loading a missing image yields null.
        MainScope().launch { loaded = AdSdk.adImageLoader.loadAdBitmap(activity, server.baseUrl + "ad/media/none.png") == null }
        waitUntil { loaded }
    }

    private fun startLocalReward(onReward: () -> Unit, onInvalid: (Int) -> Unit): ActivityController<LocalRewardActivity> {
        // A blacklisted device gets the local reward, so AdLoaders starts LocalRewardActivity,
        // which Robolectric only records.
        adServer.isBlack = true
        val activity = startAds()
        AdLoaders.startRewardAd(activity, onReward = onReward, onInvalid = onInvalid)
        // peekNextStartedActivity waits without consuming; nextStartedActivity then takes the
        // recorded intent, and the activity is built from it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(LocalRewardActivity::class.java, intent).setup()
    }

    @Test
    fun localRewardActivityRewardsAfterItsCountdown() {
        var rewarded = false
        val reward = startLocalReward({ rewarded = true }, { error("invalid $it") }).get()
        waitUntil { reward.videoView.currentPlayState == BaseVideoView.STATE_PLAYING } // the served video
        // closed early: the count waits behind the leave dialog for seconds, then goes on once continued
        reward.findViewById<View>(R.id.iv_close).performClick()
        // A real sleep: Robolectric's clock follows real time, so five real seconds pass while the
        // leave dialog is up.
        Thread.sleep(5000)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_continue).performClick()
        waitUntil { reward.viewModel.isCountDownCompleted }
        // The reward is given only when the close is clicked after the countdown has completed.
        reward.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(rewarded)
    }

    @Test
    fun theLocalRewardCountdownWaitsWhileTheScreenIsPaused() {
        val screen = startLocalReward({}, {})
        val reward = screen.get()
        waitUntil { reward.videoView.currentPlayState == BaseVideoView.STATE_PLAYING }
        screen.pause()
        val left = reward.viewModel.remaining
        // More than a second passes while paused, so a running count would have dropped; it must
        // not have.
        Thread.sleep(1100)
        assertEquals(left, reward.viewModel.remaining)
        screen.resume()
        // After resume the count must go down again.
        waitUntil { reward.viewModel.remaining < left }
    }

    @Test
    fun givingUpTheLocalRewardIsInvalid() {
        var invalid: Int? = null
        val reward = startLocalReward({ error("rewarded") }, { invalid = it }).get()
        waitUntil { reward.videoView.currentPlayState == BaseVideoView.STATE_PLAYING }
        reward.findViewById<View>(R.id.iv_close).performClick()
        // The close click must pause the video and show the leave dialog; giving up then calls
        // onInvalid with 0.
        assertEquals(BaseVideoView.STATE_PAUSED, reward.videoView.currentPlayState)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog.findViewById<View>(R.id.tv_give_up).performClick()
        assertEquals(0, invalid)
    }

    @Test
    fun anUnplayableLocalRewardVideoIsInvalidAndHoldsTheCountdown() {
        adServer.videoBroken = true
        var invalid: Int? = null
        val reward = startLocalReward({ error("rewarded") }, { invalid = it }).get()
        waitUntil { invalid != null }
        // A broken video ends in onInvalid(-2), and the countdown must not move for over a second
        // afterwards.
        assertEquals(-2, invalid)
        val left = reward.viewModel.remaining
        Thread.sleep(1100)
        assertEquals(left, reward.viewModel.remaining)
    }

    @Test
    fun loopPlayPatternSkipsEverySecondLocalInterstitial() {
        adServer.isBlack = true
        // Adds the insertLoopPlay pattern to the server's loop-play settings; the wait below makes
        // sure it has been fetched before any interstitial is requested.
        adServer.loopPlay = adServer.loopPlay + ("insertLoopPlay" to "01")
        val activity = startAds()
        waitUntil { adServer.reports("/ad/loopPlay").isNotEmpty() }
        var finished = 0
        // Of two interstitial calls, exactly one must finish, and exactly one request must reach
        // /ad/random/insert.
        repeat(2) { AdLoaders.startInterstitialAd(activity, onAdFinished = { finished++ }) }
        waitUntil { finished == 1 && adServer.reports("/ad/random/insert").size == 1 }
        // No second insert request may have been sent by this point.
        assertFalse(adServer.reports("/ad/random/insert").size > 1)
    }
}
