/*
 * Return the first element, or the first match, from a toList copy. Both give null when the list
 * is empty or nothing matches.
 */
package au.com.raltalin.mobilex.radio.data

fun <T> List<T>.safeFirstOrNull(): T? {
    if (this.isEmpty()) {
        return null
    }

    return toList()[0]
}

fun <T> List<T>.safeFirstOrNull(predicate: (T) -> Boolean): T? {
    for (element in toList()) if (predicate(element)) return element
    return null
}
