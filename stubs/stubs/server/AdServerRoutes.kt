/*
 * Stand-in for the app's own ad server (the ad layer's AdApiService), on the StubServer: the switch
 * config with the blacklist and compliance flags a test may set, random local feed, splash, insert
 * and video ads pointing at a placeholder image and video it serves itself, the recorded reports,
 * the blacklist and the loop-play config.
 */
package stubs.server

import com.google.gson.Gson
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.io.ByteBufferSeekableByteChannel
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.common.model.Rational
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class AdServerRoutes(private val server: StubServer) {
    /** One recorded call: its path and its form fields. */
    data class Report(val path: String, val fields: Map<String, String>)

    @Volatile var isBlack = false
    @Volatile var isCompliant = false
    @Volatile var businessId = "SB" + Random.nextInt(10000, 99999)

    /** The loop-play patterns; an empty one is answered as empty, the app then uses its default. */
    @Volatile var loopPlay = mapOf(
        "videoLoopPlay" to "1", "feedLoopPlay" to "1", "splashLoopPlay" to "1", "insertLoopPlay" to "1"
    )

    /** When false the local ads are answered with a business error, as when the server has none. */
    @Volatile var hasLocalAds = true

    /** When true the ad video is answered with bytes no player can read, as a broken upload. */
    @Volatile var videoBroken = false

    val reports = CopyOnWriteArrayList<Report>()

    fun reports(path: String) = reports.filter { it.path == path }

    private val gson = Gson()
    private val media get() = server.baseUrl + "ad/media/"

    fun register(): AdServerRoutes = apply {
        listOf("/ad/switchV4", "/ad/switchV5").forEach { path ->
            server.route(path) { ok(record(it), switchConfig()) }
        }
        listOf("/ad/report/sysInfo", "/ad/report/behavior", "/ad/report/cpm", "/ad/report/event").forEach { path ->
            server.route(path) { ok(record(it), null) }
        }
        server.route("/ad/report/launch") {
            ok(record(it), mapOf("cpmComplete" to 500, "activatePlan" to 1, "delayActivateCpm" to 0, "lowSplashCpmFilter" to 0))
        }
        server.route("/ad/black") { ok(record(it), mapOf("isBlack" to if (isBlack) "1" else "0")) }
        server.route("/ad/loopPlay") { ok(record(it), loopPlay) }
        server.route("/ad/random/feed") { local(record(it)) { feed() } }
        server.route("/ad/feed") { local(record(it)) { feed() } }
        server.route("/ad/random/insert") { local(record(it)) { insert() } }
        server.route("/ad/insert") { local(record(it)) { insert() } }
        server.route("/ad/random/splash") { local(record(it)) { splash() } }
        server.route("/ad/random/video") { local(record(it)) { video() } }
        server.route("/ad/media/image.png") {
            MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(PLACEHOLDER_PNG))
        }
        server.route("/ad/media/video.mp4") {
            MockResponse().setHeader("Content-Type", "video/mp4").setBody(Buffer().write(if (videoBroken) ByteArray(1024) else PLACEHOLDER_MP4))
        }
    }

    private fun record(request: RecordedRequest): RecordedRequest = request.also {
        reports += Report(it.requestUrl!!.encodedPath, StubServer.form(it))
    }

    private fun switchConfig() = mapOf(
        "isBlack" to if (isBlack) "1" else "0",
        "isCompliant" to if (isCompliant) "1" else "0",
        "compliantAdInit" to "1",
        "businessId" to businessId,
        "blackType" to "0",
    )

    private val titles = listOf("Scan faster", "Cloud storage", "Photo printer", "Notebook sale")
    private fun pick() = titles[Random.nextInt(titles.size)]

    private fun feed() = mapOf(
        "topUrl" to media + "image.png", "url" to media + "image.png", "title" to pick(),
        "intro" to "A local ad from the stand-in server", "buttonText" to "View",
        "buttonTextColor" to "#FFFFFF", "buttonColor" to "#E53935", "buttonBorderColor" to "#B71C1C",
        "jumpType" to "1", "jumpUrl" to server.baseUrl + "ad/landing", "adPlatform" to listOf("1", "3", "5", "7").random(),
    )

    private fun insert() = feed() + mapOf("logoUrl" to media + "image.png", "videoUrl" to "")

    private fun splash() = mapOf(
        "jump_type" to "1", "jump_url" to server.baseUrl + "ad/landing", "img1_url" to media + "image.png",
        "img2_url" to media + "image.png", "img3_url" to media + "image.png", "is_shake" to "0",
        "trigger" to 15, "angle" to 30,
    )

    private fun video() = mapOf(
        "videoUrl" to media + "video.mp4", "jumpType" to "1", "jumpUrl" to server.baseUrl + "ad/landing",
        "imgUrl" to media + "image.png",
    )

    private fun local(request: RecordedRequest, data: () -> Any) =
        if (hasLocalAds) ok(request, data()) else reply(404, "no local ad", null)

    private fun ok(request: RecordedRequest, data: Any?) = reply(200, "success", data)

    private fun reply(code: Int, msg: String, data: Any?) = MockResponse()
        .setHeader("Content-Type", "application/json")
        .setBody(gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data)))

    companion object {
        /** An 8x8 orange PNG, the placeholder of every ad image. */
        private val PLACEHOLDER_PNG: ByteArray = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR4nGN4n8OAFWEXHbQSACGGVsEovUQyAAAAAElFTkSuQmCC"
        )

        /** A 32x32 orange H.264 MP4 of two one-second frames (about 1 KB), the placeholder of every ad video. */
        private val PLACEHOLDER_MP4: ByteArray by lazy {
            val buffer = ByteBuffer.allocate(64 * 1024)
            val channel = ByteBufferSeekableByteChannel(buffer, 0)
            val encoder = SequenceEncoder.createWithFps(channel, Rational.R(1, 1))
            // jcodec keeps RGB samples as signed bytes (value - 128), one interleaved plane
            val orange = byteArrayOf((255 - 128).toByte(), (140 - 128).toByte(), (0 - 128).toByte())
            repeat(2) {
                val frame = Picture.create(32, 32, ColorSpace.RGB)
                frame.getPlaneData(0).let { rgb -> for (i in rgb.indices) rgb[i] = orange[i % 3] }
                encoder.encodeNativeFrame(frame)
            }
            encoder.finish()
            buffer.array().copyOf(channel.size().toInt())
        }
    }
}
