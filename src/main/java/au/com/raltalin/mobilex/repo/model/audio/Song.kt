package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * A played song. time is its ISO-8601 start, duration its length as "HH:MM:SS".
 */
@Serializable
data class Song(
    val time: String,
    val title: String? = null,
    val artist: String? = null,
    val imageUrl: String? = null,
    val duration: String? = null,
)
