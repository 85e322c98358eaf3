package au.com.raltalin.mobilex.foundation.net

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * A URL whose query parameters can be read and set. Parameters that are not set keep their
 * original encoding and order; a set one is encoded and replaces the one of the same name.
 */
class Url private constructor(private val base: String, query: String?, private val fragment: String?) {

    companion object {
        fun from(url: String): Url {
            val fragment = url.substringAfter('#', "").takeIf { '#' in url }
            val rest = url.substringBefore('#')
            return Url(rest.substringBefore('?'), rest.substringAfter('?', "").takeIf { '?' in rest }, fragment)
        }

        /**
         * Percent-encodes the characters that may not stand in a URL, e.g. spaces and non-ASCII
         * letters, and keeps the ones that may, so a whole URL stays usable.
         */
        fun encode(s: String): String = buildString {
            s.toByteArray(Charsets.UTF_8).forEach { b ->
                val c = (b.toInt() and 0xff).toChar()
                if (c.code < 0x80 && (c.isLetterOrDigit() || c in "-._~:/?#[]@!$&'()*+,;=%")) append(c)
                else append('%').append("%02X".format(b.toInt() and 0xff))
            }
        }

        private fun escape(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

        private fun decode(s: String) = runCatching { URLDecoder.decode(s, "UTF-8") }.getOrDefault(s)
    }

    // Raw "name=value" pairs in their original order.
    private val pairs: MutableList<Pair<String, String>> = query?.split('&')?.filter { it.isNotEmpty() }
        ?.map { it.substringBefore('=') to it.substringAfter('=', "") }?.toMutableList() ?: mutableListOf()

    fun setParam(key: String, value: String): Url = apply {
        val index = pairs.indexOfFirst { decode(it.first) == key }
        // Repeats of the name go, so the parameter has one value, in the place of its first.
        pairs.removeAll { decode(it.first) == key }
        pairs.add(if (index < 0) pairs.size else index, escape(key) to escape(value))
    }

    val string: String
        get() = base + pairs.takeIf { it.isNotEmpty() }?.joinToString("&", "?") { "${it.first}=${it.second}" }
            .orEmpty() + fragment?.let { "#$it" }.orEmpty()

    /**
     * The scheme, e.g. "https"; null without one.
     */
    val scheme: String? get() = base.substringBefore("://", "").takeIf { it.isNotEmpty() && "/" !in it }

    /**
     * The names of the query parameters, decoded; null without a query.
     */
    val queries: Collection<String>? get() = pairs.takeIf { it.isNotEmpty() }?.map { decode(it.first) }?.distinct()

    /**
     * The first value of the parameter, decoded; empty when it is absent.
     */
    fun queryParam(name: String): String = pairs.firstOrNull { decode(it.first) == name }?.let { decode(it.second) } ?: ""
}
