package com.welveno.android.repository

import android.os.Looper
import com.welveno.android.ad.core.config.ChannelInfoProvider
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.LoginResponse
import com.welveno.android.repository.repo.file.FileProcessRepository
import com.welveno.android.repository.repo.login.LoginRepository
import com.welveno.android.repository.repo.user.UserInfoRepository
import com.welveno.android.utils.aes.AESUtil
import com.welveno.android.word.coroutineScopeModule
import com.welveno.android.word.interceptorModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AppServer
import stubs.server.StubServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The repositories through the app's Koin network module (repositoryModule) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkTest {
    private val key = "testRequestKey16"
    private lateinit var stub: StubServer
    private lateinit var server: AppServer

    private val login get() = getKoin().get<LoginRepository>()
    private val user get() = getKoin().get<UserInfoRepository>()
    private val store get() = getKoin().get<UserDataStore>()

    @Before
    fun setUp() {
        stub = StubServer().start()
        server = AppServer(stub, key)
        val channel = module {
            single<ChannelInfoProvider> {
                object : ChannelInfoProvider {
                    override val channel = "test"
                    override val realChannel = "test"
                }
            }
        }
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            properties(mapOf("host" to stub.baseUrl, "requestKey" to key, "appClient" to "kykjeditor", "projectId" to "209"))
            modules(repositoryModule, coroutineScopeModule, channel, interceptorModule)
        }
        runBlocking { store.clearAll() }
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
        stub.shutdown()
    }

    @Test
    fun guestLoginStoresToken() {
        val result = guestLogin()
        assertEquals(result.data.token, runBlocking { store.tokenFlow().first() })
    }

    @Test
    fun phoneLoginChecksTheLoggedCode() {
        guestLogin()
        val phone = "13800000000"
        assertTrue(runBlocking { login.sendVerifyCode(phone) } is Result.Success)
        val code = server.log.last { it.startsWith("sms code for $phone") }.substringAfterLast(' ')
        val wrong = runBlocking { login.phoneLogin(phone, if (code == "000000") "111111" else "000000") }
        assertEquals("验证码错误", (wrong as Result.Error).error.errorMessage)
        val right = runBlocking { login.phoneLogin(phone, code) } as Result.Success
        assertEquals(right.data.token, waitFor { runBlocking { store.tokenFlow().first() }?.takeIf { it == right.data.token } })
    }

    @Test
    fun callValuesAreEncryptedExceptTheCommonKeys() {
        guestLogin()
        runBlocking { login.sendVerifyCode("13900000000") }
        val fields = server.received.last { it.first == "/login/sendMobileCode" }.second
        assertNotEquals("13900000000", fields["mobile"])
        assertEquals("13900000000", AESUtil.decrypt(fields["mobile"]!!, key))
        assertEquals("209", fields["projectId"])
        assertEquals("test", fields["channel"])
    }

    @Test
    fun giveNewOnceThenAssetStoresQuota() {
        guestLogin()
        assertTrue(runBlocking { user.giveNew() } is Result.Success)
        assertTrue(runBlocking { user.giveNew() } is Result.Error)
        val asset = runBlocking { user.getAssetInfo() } as Result.Success
        assertEquals(AppServer.FREE_PAGES, asset.data.usable_count)
        assertEquals(AppServer.FREE_PAGES, waitFor { runBlocking { store.vipCount().first() } })
    }

    @Test
    fun uploadPollDownloadGivesDocx() {
        guestLogin()
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val pages = (1..2).map { i ->
            File(dir, "page$i.png").also { ImageIO.write(BufferedImage(40 * i, 60, BufferedImage.TYPE_INT_RGB), "png", it) }.path
        }
        val files = getKoin().get<FileProcessRepository>()
        val id = (runBlocking { files.uploadWordInfo(pages) } as Result.Success).data.id
        val url = waitFor { (runBlocking { files.queryWordUrl(id) } as? Result.Success)?.data?.info?.oss_url }
        val target = File(dir, "doc/result.docx")
        assertTrue(runBlocking { files.downloadFile(url, target.path).last() } is Result.Success)
        assertEquals(2, XWPFDocument(target.inputStream()).use { it.allPictures.size })
    }

    @Test
    fun feedbackIsStored() {
        guestLogin()
        assertTrue(runBlocking { user.feedback("识别很准", "13700000000") } is Result.Success)
        assertEquals("识别很准", server.feedbacks.single()["intro"])
    }

    @Test
    fun forbiddenClearsTheSession() {
        runBlocking { store.saveLoginResponse(LoginResponse(id = 9, login_type = 0, token = "stale"), true) }
        val result = runBlocking { user.getAssetInfo() }
        assertEquals(-100, (result as Result.Error).error.errorCode)
        assertEquals(null, runBlocking { store.tokenFlow().first() })
    }

    private fun guestLogin(): Result.Success<LoginResponse> {
        val result = runBlocking { login.guestLogin() } as Result.Success
        waitFor { runBlocking { store.tokenFlow().first() }?.takeIf { it == result.data.token } }
        return result
    }

    /** Runs the main looper (the app scope's successCall) until [value] gives non-null. */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
