/*
 * Packs a search's keyword, type and result count into analytics pairs, with the count sent as a
 * decimal string.
 */
package au.com.raltalin.mobilex.radio.analytics

data class AnalyticsSearch(
    val keyword: String,
    val type: String,
    val resultsCount: Int,
) {
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "search.keyword" to keyword,
            "search.type" to type,
            "search.resultsCount" to resultsCount.toString(),
        ).filterNullValues()
    }
}
