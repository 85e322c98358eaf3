/*
 * Holds the attributes of one audio item and flattens them into analytics entries keyed with an
 * audio. prefix, then adds any video cast entries.
 */
package au.com.raltalin.mobilex.radio.analytics.models

import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.toDateTime

/**
 * length is in milliseconds and publishedDate is in seconds, with publishedDate defaulting to -1.
 */
data class AnalyticsAudioAttributes(
    val audioId: String,
    val brightspotId: String? = null,
    val audioType: AudioType,
    val title: String,
    val programName: String,
    val brand: String,
    val languagePlay: String? = null,
    val length: Long,
    val channel: String?,
    val podcastCollection: String? = null,
    val podcastGenre: String? = null,
    val podcastEpisodeType: String? = null,
    val publishedDate: Long = -1,
    val subjectTags: List<String>? = null,
    val videoCast: AnalyticsVideoCast? = null // set in `map` only if not null
) {
    enum class AudioType(val value: String) {
        PODCAST("Podcast"),
        CATCHUP("Catchup"),
        LIVE("Live")
    }

    /**
     * length goes out as whole seconds in text, so 90000 becomes "90"; publishedDate is converted
     * to milliseconds and then formatted with the yyyy-MM-dd pattern.
     */
    fun toMap() : Map<String, Any?> {
        val map = (
            mapOf(
                "audio.type" to audioType.value,
                "audio.title" to title,
                "audio.programname" to programName,
                "audio.brand" to brand,
                "audio.languagePlay" to languagePlay,
                "audio.length" to TimeUnit.MILLISECONDS.toSeconds(length).toString(),
                "audio.channel" to channel,
                "audio.podcastCollection" to podcastCollection,
                "audio.podcastGenre" to podcastGenre,
                "audio.podcastEpisodeType" to podcastEpisodeType,
                "audio.publishdate" to TimeUnit.SECONDS.toMillis(publishedDate).toDateTime(DATE_PATTERN)
            )
        ).filterNullValues()
        val cast = videoCast?.toMap() ?: emptyMap()
        // Map addition keeps the right-hand value on a shared key, so a cast entry replaces an
        // audio entry of the same name; a null videoCast adds nothing.
        return map + cast
    }

    private companion object {
        @Deprecated("This is only used for a Launch workaround")
        const val DATE_PATTERN = "yyyy-MM-dd"
    }
}
