/*
 * Serializable followed topic whose content kind is derived from substrings of its topic.
 */
package au.com.raltalin.mobilex.radio.repository.user.model

import kotlinx.serialization.Serializable

@Serializable
data class Following(
    val title: String,
    val topic: String,
    val channel: String,
    var subscribed: Boolean = true,
) {
    val type: ContentType
        get() {
            // First match wins, so "x-live-podcast" gives Live; "rpt" also maps to Live, Recommend
            // is never returned, and unmatched topics throw.
            return when {
                topic.contains("live") -> ContentType.Live
                topic.contains("rpt") -> ContentType.Live
                topic.contains("catchup") -> ContentType.Catchup
                topic.contains("podcast") -> ContentType.Podcast
                topic.contains("debug") -> ContentType.Debug
                else -> throw RuntimeException("Unknown following type")
            }
        }
}
