/*
 * Removes the named query parameters from a URL string and keeps the rest in their original order.
 */
package au.com.raltalin.mobilex.radio.data

fun String.removeParams(vararg params: String): String {
    if (!contains("?")) {
        return this
    }
    val parts = split("?")
    val paramArray = parts[1].split("&")
    val baseUrl = parts[0]
    var url = paramArray
        .filterIndexed { _, item ->
            for (param in params) {
                // Matches the "name=" prefix, so a bare key with no "=" is kept.
                if (item.startsWith("$param=")) {
                    return@filterIndexed false
                }
            }
            return@filterIndexed true
        }
        .joinToString("&")
    // For example, "a?x=1&y=2" with "x" gives "a?y=2". Removing both parameters leaves "a" with no
    // "?".
    url = when (url.length) {
        0 -> baseUrl
        else -> "$baseUrl?$url"
    }
    return url
}
