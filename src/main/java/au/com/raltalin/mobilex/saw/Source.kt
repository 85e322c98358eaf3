/*
 * Maps launch sources to lowercase URL schemes. This lets a parameter map be encoded as a payload
 * URL under the bundle id and read back with its source.
 */
package au.com.raltalin.mobilex.saw

import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.foundation.utils.Manifest

enum class Source {
    Default,
    Push,
    Deeplink,
    Widget,
    Shortcut
}

val Source.scheme get() = name.lowercase()

/**
 * Values are stored via toString, so Push with id=5 becomes a "push" scheme URL carrying id=5.
 */
fun Map<String, Any>.toUrl(source: Source): String {
    return Url.from("${source.scheme}://${Manifest.bundleId}/payload").apply {
        this@toUrl.forEach {
            setParam(it.key, it.value.toString())
        }
    }.string
}

// Query parameters of the URL, plus the app source when the scheme names a Source
val String.queries: Map<String, Any>
    get() {
        val map = mutableMapOf<String, Any>()
        val url = Url.from(this)
        url.queries?.forEach {
            map[it] = url.queryParam(it)
        }
        // Set after the queries, so it overwrites any query also named key_app_source.
        Source.values().find { it.scheme.equals(url.scheme, ignoreCase = true) }?.let {
            map["key_app_source"] = it.scheme
        }
        return map
    }
