package au.com.raltalin.mobilex.network

import au.com.raltalin.mobilex.foundation.net.Url

/**
 * Where an [HttpEngine] sends its requests, with its connect and read timeouts in seconds.
 */
class HttpConfig(val baseUrl: String, val connectTimeout: Int = 30, val readTimeout: Int = 30) {

    /**
     * How much of each exchange is logged: nothing, the request line and status, those with the
     * headers, or all that with the response body.
     */
    enum class LogType {
        None,
        Info,
        Headers,
        Body
    }

    companion object {
        /**
         * Set by AppProxy.setup; every engine reads it at each request.
         */
        @Volatile
        var logType: LogType = LogType.None
    }

    /**
     * The URL for [path]: one with a scheme stands as it is, any other is joined to [baseUrl] with
     * one slash between them.
     */
    fun toPath(path: String): String =
        if (Url.from(path).scheme != null) path else baseUrl.trimEnd('/') + "/" + path.trimStart('/')
}
