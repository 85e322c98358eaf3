/*
 * Exposes an optional search as analytics pairs, or an empty map when no search is set.
 */
package au.com.raltalin.mobilex.radio.analytics

data class AnalyticsAction(val search: AnalyticsSearch? = null) {
    fun toMap(): Map<String, Any?> {
        val search = search ?: return emptyMap()
        return search.toMap()
    }
}
