package au.com.raltalin.mobilex.network

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.logger.Logger
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.builtins.serializer

/**
 * Sends HTTP requests as [httpConfig] says and decodes their JSON responses.
 */
open class HttpEngine @JvmOverloads constructor(
    val httpConfig: HttpConfig,
    private val interceptor: Interceptor? = null,
) {

    /**
     * Sees each request last before it is sent, e.g. to add a header.
     */
    fun interface Interceptor {
        fun intercept(request: HttpRequestBuilder)
    }

    private val client by lazy {
        HttpClient(OkHttp) {
            // Error statuses come back as responses, and turn into null below.
            expectSuccess = false
            install(HttpTimeout) {
                connectTimeoutMillis = httpConfig.connectTimeout * 1000L
                socketTimeoutMillis = httpConfig.readTimeout * 1000L
            }
        }
    }

    /**
     * The body of a GET of [url], or null when the request fails.
     */
    suspend fun string(url: String): String? = doRequest(url, HttpMethod.Get, null, null, null, String.serializer())

    /**
     * [method] is a name such as "GET" or "POST"; see the other doRequest.
     */
    suspend fun <T> doRequest(
        path: String,
        method: String,
        body: Any?,
        headers: Map<String, String>?,
        d: DeserializationStrategy<T>,
    ): T? = doRequest(path, HttpMethod.parse(method.uppercase()), body, headers, null, d)

    /**
     * Sends a request to [path] (see [HttpConfig.toPath]) with [params] added to its query, and
     * decodes the body of a 2xx response with [d]; a String strategy gets the body as it is.
     * [body] goes as it is when it is content, such as a multipart form, and as JSON when it is
     * text. A failed request, any other status or a body that does not decode gives null.
     */
    suspend fun <T> doRequest(
        path: String,
        method: HttpMethod,
        body: Any?,
        headers: Map<String, String>?,
        params: Map<String, String>?,
        d: DeserializationStrategy<T>,
    ): T? {
        val text = try {
            val response = client.request(httpConfig.toPath(path)) {
                this.method = method
                headers?.forEach { (name, value) -> header(name, value) }
                params?.forEach { (name, value) -> parameter(name, value) }
                when (body) {
                    null -> Unit
                    is OutgoingContent -> setBody(body)
                    is String -> setBody(TextContent(body, ContentType.Application.Json))
                    else -> throw IllegalArgumentException("Cannot send a ${body::class.simpleName}")
                }
                interceptor?.intercept(this)
            }
            response.bodyAsText().also { log(response, it) }.takeIf { response.status.isSuccess() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.e("${method.value} $path failed", e)
            null
        } ?: return null
        @Suppress("UNCHECKED_CAST")
        return if (d.descriptor == String.serializer().descriptor) text as T else text.deserialize(d)
    }

    private fun log(response: HttpResponse, body: String) {
        val type = HttpConfig.logType
        if (type == HttpConfig.LogType.None) return
        val request = response.call.request
        Logger.d(buildString {
            append("${request.method.value} ${request.url} -> ${response.status.value}")
            if (type >= HttpConfig.LogType.Headers) {
                request.headers.forEach { name, values -> append("\n> $name: ${values.joinToString()}") }
                response.headers.forEach { name, values -> append("\n< $name: ${values.joinToString()}") }
            }
            if (type == HttpConfig.LogType.Body) append("\n").append(body)
        })
    }
}
