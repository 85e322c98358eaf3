package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * A radio programme as configured: its EPG program id, the channel that airs it, the catch-up key
 * its topics are built from and the podcast that carries it. replay describes the repeat airing;
 * facebookUrl is the program's Facebook page, where it has one.
 */
@Serializable
data class Show(
    val title: String,
    val altTitle: String? = null,
    val programId: String? = null,
    val channel: String? = null,
    val thumbUrl: String? = null,
    val description: String? = null,
    val catchup: String? = null,
    val podcast: String? = null,
    val replay: Show? = null,
    val facebookUrl: String? = null,
)

@Serializable
class Shows(val shows: List<Show>? = null)

/** The show of a scheduled program, by its program id (or its replay's), else by the program's title. */
fun List<Show>.ofProgram(programId: String, schedule: List<Program>): Show? =
    firstOrNull { it.programId == programId || it.replay?.programId == programId }
        ?: schedule.firstOrNull { it.programId == programId }?.let { program -> firstOrNull { it.title == program.title } }

/**
 * Push topics of a catch-up key, e.g. "arabic" gives "sbs-arabic-live"; a blank key gives none.
 */
fun getToLiveTopic(catchup: String): String? = catchup.toTopic("live")

fun getToReplayTopic(catchup: String): String? = catchup.toTopic("rpt")

fun getToCatchupTopic(catchup: String): String? = catchup.toTopic("catchup")

fun String.getToPodcastTopic(): String = "sbs-$this-podcast"

private fun String.toTopic(suffix: String) = takeIf { it.isNotBlank() }?.let { "sbs-$it-$suffix" }
