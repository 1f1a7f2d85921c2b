/*
 * Drives LoginRepository and UserInfoRepository, resolved from Koin with repositoryModule and
 * three app modules, against a StubServer whose AppServer records each request's path and fields.
 * setUp starts the server before Koin, so baseUrl can be passed as the host property, and it
 * clears UserDataStore so no token carries over between tests. tearDown idles the main looper,
 * then stops Koin and the server. Tests check what the server received and what the store holds
 * afterwards.
 */
package com.welveno.android.repository

import android.os.Looper
import com.welveno.android.channel.vasdolly.VasdollyChannelProvider
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.LoginResponse
import com.welveno.android.repository.repo.login.LoginRepository
import com.welveno.android.repository.repo.user.UserInfoRepository
import com.welveno.android.utils.aes.AESUtil
import com.welveno.android.word.adModule
import com.welveno.android.word.coroutineScopeModule
import com.welveno.android.word.interceptorModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.mockwebserver.MockResponse
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.waitFor
import stubs.server.AppServer
import stubs.server.StubServer

/** The repositories through the app's Koin network module (repositoryModule) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkTest {
    /**
     * Sixteen characters, given both to AppServer and to Koin as requestKey, so AESUtil.decrypt
     * below can read the sent values.
     */
    private val key = "testRequestKey16"
    private lateinit var stub: StubServer
    private lateinit var server: AppServer

    /**
     * Each getter resolves from Koin on every access, so it works only between startKoin and
     * stopKoin.
     */
    private val login get() = getKoin().get<LoginRepository>()
    private val user get() = getKoin().get<UserInfoRepository>()
    private val store get() = getKoin().get<UserDataStore>()

    @Before
    fun setUp() {
        stub = StubServer().start()
        server = AppServer(stub, key)
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            properties(mapOf("host" to stub.baseUrl, "requestKey" to key, "appClient" to "kykjeditor", "projectId" to "209"))
            modules(repositoryModule, coroutineScopeModule, adModule, interceptorModule)
        }
        // Clears stored login data before each test.
        runBlocking { store.clearAll() }
    }

    @After
    fun tearDown() {
        // Runs main-thread work still queued before Koin goes away.
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
        stub.shutdown()
    }

    @Test
    fun callValuesAreEncryptedExceptTheCommonKeys() {
        // Logs in as guest first and waits until the token is stored.
        guestLogin()
        runBlocking { login.sendVerifyCode("13900000000") }
        // last picks the newest request to that path; second is its field map.
        val fields = server.received.last { it.first == "/login/sendMobileCode" }.second
        assertNotEquals("13900000000", fields["mobile"])
        assertEquals("13900000000", AESUtil.decrypt(fields["mobile"]!!, key))
        // projectId and channel arrive as plain text, while mobile is encrypted with the request
        // key.
        assertEquals("209", fields["projectId"])
        assertEquals(VasdollyChannelProvider.ChannelOppo, fields["channel"])
    }

    @Test
    fun forbiddenClearsTheSession() {
        // Stores a logged-in session with the token "stale", so the asset call is made with it.
        runBlocking { store.saveLoginResponse(LoginResponse(id = 9, login_type = 0, token = "stale"), true) }
        val result = runBlocking { user.getAssetInfo() }
        // The failure surfaces as Result.Error with code -100, and the stored token is gone
        // afterwards.
        assertEquals(-100, (result as Result.Error).error.errorCode)
        assertEquals(null, runBlocking { store.tokenFlow().first() })
    }

    @Test
    fun aServerErrorPageBecomesAnError() {
        // Replaces the asset route with a 502 HTML page; the call still ends as Result.Error with
        // code -100.
        stub.route("/customer/asset") { MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>") }
        val result = runBlocking { user.getAssetInfo() }
        assertEquals(-100, (result as Result.Error).error.errorCode)
    }

    /**
     * The cast fails the test if login fails. waitFor then polls until the stored token equals the
     * returned one, since the store may be written after guestLogin returns.
     */
    private fun guestLogin(): Result.Success<LoginResponse> {
        val result = runBlocking { login.guestLogin() } as Result.Success
        waitFor { runBlocking { store.tokenFlow().first() }?.takeIf { it == result.data.token } }
        return result
    }
}
