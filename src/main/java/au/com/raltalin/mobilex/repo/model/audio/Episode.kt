package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A podcast episode. uuid is a UUID string; seconds is the audio length, duration its label.
 * seasonNumber and episodeNumber are kept as text, as the labels show them.
 */
@Serializable
data class Episode(
    val uuid: String,
    val name: String? = null,
    val caption: String = "",
    val description: String = "",
    val podcastName: String? = null,
    val program: String? = null,
    val audioUrl: String? = null,
    val url: String? = null,
    val seconds: Long? = null,
    val duration: String? = null,
    val dateTime: String? = null,
    val publishDate: String? = null,
    val episodeType: String? = null,
    val seasonNumber: String? = null,
    val episodeNumber: String? = null,
    val promoImage: String? = null,
    val fullImage: String? = null,
    val authors: List<Author>? = null,
    val podcastSeries: List<Series>? = null,
    val audio: Audio? = null,
    @SerialName("englishName") private val english: String? = null,
) {
    /**
     * The English title that analytics report, whatever the episode's language.
     */
    fun getEnglishName(): String? = english

    @Serializable
    data class Author(val name: String? = null)

    @Serializable
    data class Series(val leadImage: String? = null)

    @Serializable
    data class Audio(val transcripts: List<Transcript>? = null)
}

enum class EpisodeType(val type: String) {
    FULL("full"),
    TRAILER("trailer"),
    BONUS("bonus"),
}

@Serializable
data class Transcript(
    val speaker: String = "",
    val text: String = "",
)
