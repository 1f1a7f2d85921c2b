/*
 * Stand-in for the servers the app talks to: the app server, the ad server and the filing-info
 * service. It runs in memory on 127.0.0.1 (MockWebServer with a path dispatcher); each part
 * registers its own routes with [route].
 */
package stubs.server

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.net.URLDecoder

class StubServer {
    private val routes = linkedMapOf<String, (RecordedRequest) -> MockResponse>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl?.encodedPath ?: return MockResponse().setResponseCode(404)
                val handler = synchronized(routes) { routes[path] }
                    ?: return MockResponse().setResponseCode(404)
                return try {
                    handler(request)
                } catch (e: Exception) {
                    MockResponse().setResponseCode(500).setBody(e.toString())
                }
            }
        }
    }

    /** [path] is the URL's path, such as "/login/guestRegister". */
    fun route(path: String, handler: (RecordedRequest) -> MockResponse) {
        synchronized(routes) { routes[path] = handler }
    }

    fun start(port: Int = 0): StubServer = apply { server.start(InetAddress.getByName("127.0.0.1"), port) }

    val port: Int get() = server.port

    /** "http://127.0.0.1:PORT/" */
    val baseUrl: String get() = server.url("/").toString()

    fun shutdown() = server.shutdown()

    companion object {
        /** The fields of a form-urlencoded body, and of the query. */
        fun form(request: RecordedRequest): Map<String, String> {
            val out = linkedMapOf<String, String>()
            request.requestUrl?.let { url ->
                url.queryParameterNames.forEach { out[it] = url.queryParameter(it) ?: "" }
            }
            val type = request.getHeader("Content-Type") ?: ""
            if (type.startsWith("application/x-www-form-urlencoded")) {
                request.body.clone().readUtf8().split('&').filter { it.isNotEmpty() }.forEach {
                    val name = URLDecoder.decode(it.substringBefore('='), "UTF-8")
                    out[name] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
                }
            }
            return out
        }
    }
}
