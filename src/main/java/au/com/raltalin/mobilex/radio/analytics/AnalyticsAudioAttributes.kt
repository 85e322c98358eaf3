/*
 * Holds descriptive attributes of an audio item and turns them into an analytics property map with
 * keys under "audio.". toMap builds the audio pairs and passes them through filterNullValues. It
 * then appends any pairs produced by the optional AnalyticsVideoCast.
 */
package au.com.raltalin.mobilex.radio.analytics

import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.toDateTime

data class AnalyticsAudioAttributes (
    val title: String,

    val programName: String?,

    // audio length in milliseconds
    val length: Long?,

    val channel: String?,

    var name: String? = null, // property "audio.name",

    var languageGroup: String? = null,

    var type: String? = null,

    var episodeType: String? = null, // property "audio.episodeType",

    var playerName: String? = null, // property "audio.playername",

    var category: String? = null,

    var subject: String? = null,

    var geography: String? = null,

    // publication date of the show.
    // seconds since epoch
    var publishDate: Long? = null,

    var podcastCollection: String? = null, // property "audio.podcastcollection",

    var podcastGenre: String? = null, // property "audio.podcastGenre",

    var videoCast: AnalyticsVideoCast? = null,
    ) {

    private companion object {
        @Deprecated("")
        const val kDatePattern: String = "dd/MM/yyyy HH:mm:ss" // E.g. 01/01/2022 08:15:12
    }

    fun toMap(): Map<String, Any?> {
        // Units differ between storage and output. Length is kept in milliseconds but sent as a
        // seconds string. publishDate is kept in seconds but changed to milliseconds before it is
        // formatted.
        val common = mapOf(
            "audio.title" to title,
            "audio.programname" to programName,
            "audio.length" to length?.let { TimeUnit.MILLISECONDS.toSeconds(it).toString() },
            "audio.channel" to channel,
            "audio.name" to name,
            "audio.languageGroup" to languageGroup,
            "audio.type" to type,
            "audio.episodeType" to episodeType,
            "audio.playername" to playerName,
            "audio.category" to category,
            "audio.subject" to subject,
            "audio.geography" to geography,
            "audio.publishdate" to publishDate?.let {
                // The formatted date puts the day before the month and uses a 24-hour clock, per
                // kDatePattern.
                TimeUnit.SECONDS.toMillis(it).toDateTime(
                    kDatePattern
                )
            },
            "audio.podcastGenre" to podcastGenre,
            "audio.podcastcollection" to podcastCollection,
        ).filterNullValues()
        // A null videoCast adds nothing, so the result then holds only the audio pairs.
        val videoMap: Map<String, Any?> = videoCast?.toMap() ?: emptyMap()

        // With Kotlin's Map plus, a key in videoMap replaces the same key from common, because the
        // right operand wins.
        return common + videoMap // concatenate maps.
    }
}
