/*
 * Holds one TV guide programme entry decoded with kotlinx.serialization, where several JSON keys
 * map onto differently named properties.
 */
package au.com.raltalin.mobilex.repo.model.guide

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, channel, playtime and endtime lack defaults, so input missing any of them fails to
 * decode. Other absent keys take their defaults: empty strings for title and classification, false
 * for catchup, and null elsewhere. JSON "programTitle" lands in desc, while "episodeTitle" lands
 * in title.
 */
@Serializable
data class TvProgram(
    val id: String,
    val channel: String,
    val playtime: Long,
    val endtime: Long,
    val duration: String? = null,
    @SerialName("episodeNo")
    val episode: String? = null,
    @SerialName("episodeTitle")
    val title: String? = "",
    val dealcode: String? = null,
    @SerialName("countryOfOrigin")
    val origin: String? = null,
    val genre: String? = null,
    val subGenre: String? = null,
    val language: String? = null,
    @SerialName("programTitle")
    val desc: String? = null,
    val classification: String? = "",
    val closedCaption: String? = null,
    val isRepeat: String? = null,
    val titleId: String? = null,
    val pilatId: String? = null,
    val entityType: String? = null,
    val catchup: Boolean? = false,
    val expires: String? = null,
    val catchupId: String? = null,
    val shortSynopsis: String? = null,
    val longSynopsis: String? = null,
    val catchupLink: String? = null
)
