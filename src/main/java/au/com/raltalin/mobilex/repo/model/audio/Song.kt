package au.com.raltalin.mobilex.repo.model.audio

import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.millis
import au.com.raltalin.mobilex.foundation.utils.seconds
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
) {
    /**
     * The start plus the length; the start itself when the length is unknown.
     */
    val endMillis: Long get() = time.millis + TimeUnit.SECONDS.toMillis(duration.seconds ?: 0)

    val isPlaying: Boolean get() = currentMillis in time.millis until endMillis

    val progress: Int get() = progress(time.millis, endMillis)
}
