/*
 * Starts a JDK HttpServer on a free loopback port that answers each request with a JSON echo of
 * itself. The test then sends HttpEngine requests and checks URL building, the extra query map,
 * the header hook, form posts, plain-string reads and the null results on failure. The server is
 * stopped after each test. The last assertion also stops it first, to make the engine's connection
 * fail.
 */
package au.com.raltalin.mobilex.network

import com.sun.net.httpserver.HttpServer
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.http.HttpMethod
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The echo the server sends also has an "extra" field that Echo lacks; the first assertion expects
 * decoding to succeed all the same.
 */
@Serializable
data class Echo(val method: String, val path: String, val query: String? = null, val token: String? = null, val body: String = "")

@RunWith(RobolectricTestRunner::class)
class HttpEngineTest {

    // Answers every request with what it received, as JSON; "/fail" answers 500 and "/text" plain text.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // body is sent as the request body's length in characters, so a GET echoes "0". token is
        // taken from the X-Token header, or null when it is absent.
        createContext("/") { exchange ->
            val uri = exchange.requestURI
            val body = exchange.requestBody.readBytes().decodeToString()
            val (status, text) = when (uri.path) {
                "/api/fail" -> 500 to "{}"
                "/api/text" -> 200 to "plain"
                else -> 200 to """{"method":"${exchange.requestMethod}","path":"${uri.path}","query":${uri.query?.let { "\"$it\"" }},""" +
                    """"token":${exchange.requestHeaders.getFirst("X-Token")?.let { "\"$it\"" }},"body":"${body.length}","extra":1}"""
            }
            // The Content-Length is the character count, which equals the byte count for these
            // ASCII-only answers.
            exchange.sendResponseHeaders(status, text.length.toLong())
            exchange.responseBody.use { it.write(text.toByteArray()) }
        }
        start()
    }

    private val base = "http://127.0.0.1:${server.address.port}/api/"

    @After
    fun stop() = server.stop(0)

    @Test
    fun requestsReachTheServerAndDecodeTheirAnswers() = runBlocking {
        // The block appends X-Token "t1" to each request this engine sends.
        val engine = HttpEngine(HttpConfig(base, 5, 5)) { it.headers.append("X-Token", "t1") }
        // "/items?a=1" is joined to base as /api/items. The map adds b, encoded as x+y after the
        // query already in the path.
        assertEquals(
            Echo("GET", "/api/items", "a=1&b=x+y", "t1", "0"),
            engine.doRequest("/items?a=1", HttpMethod.Get, null, null, mapOf("b" to "x y"), serializer<Echo>())
        )
        val form = MultiPartFormDataContent(formData { append("email", "a@b.c") })
        // The method is given in lower case here. A per-call X-Token header is passed as well.
        val posted = engine.doRequest("form", "post", form, mapOf("X-Token" to "t0"), serializer<Echo>())
        assertEquals("POST", posted?.method)
        assertTrue(posted!!.body.toInt() > 0)
        // a String strategy gets the body as it is, even when it is not JSON
        assertEquals("plain", engine.string("text"))
        // A path with a leading slash is still put under base, while a full URL is kept as given.
        assertEquals(base + "x", HttpConfig(base).toPath("/x"))
        assertEquals("https://other/x", HttpConfig(base).toPath("https://other/x"))

        // an error status, a body of another shape and an unreachable server all give null
        assertNull(engine.string("fail"))
        assertNull(engine.doRequest("text", "GET", null, null, serializer<Echo>()))
        // With the server stopped, the next call cannot connect and is expected to return null
        // rather than throw.
        server.stop(0)
        assertNull(engine.string("items"))
    }
}
