package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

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
)

@Serializable
data class ProgramMetadata(val scheduleText: String? = null)

@Serializable
class Schedule(val programs: List<Program>? = null)
