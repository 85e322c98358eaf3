package au.com.raltalin.mobilex.repo.model.audio

import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.millis
import kotlinx.serialization.Serializable

/**
 * How far live audio lags behind the clock, in milliseconds.
 */
val latency: Long = TimeUnit.SECONDS.toMillis(10)

/**
 * One slot of a channel's schedule. start and end are ISO-8601 times with an offset.
 */
@Serializable
data class Program(
    val programId: String,
    val title: String,
    val start: String,
    val end: String,
    val language: String? = null,
    val imageUrl: String? = null,
    val isReplay: Boolean? = null,
    val metadata: ProgramMetadata? = null,
) {
    /**
     * True while the clock is within start (included) and end.
     */
    val isPlaying: Boolean get() = currentMillis in start.millis until end.millis

    /**
     * Percent of the slot gone by, 0 to 100.
     */
    val progress: Int get() = progress(start.millis, end.millis)

    /**
     * Time to the end while playing; null otherwise.
     */
    val millisLeft: Long? get() = (end.millis - currentMillis).takeIf { isPlaying }
}

internal fun progress(start: Long, end: Long): Int =
    if (end <= start) 0 else ((currentMillis - start) * 100 / (end - start)).coerceIn(0, 100).toInt()

@Serializable
data class ProgramMetadata(val scheduleText: String? = null)

@Serializable
class Schedule(val programs: List<Program>? = null)
