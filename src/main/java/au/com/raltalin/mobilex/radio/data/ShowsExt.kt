/*
 * Looks up shows by title or program id to get thumbnail URLs, descriptions and follow topics.
 * Also holds two lazily computed delays in milliseconds. Each topic is derived from the show's
 * catchup value through the imported converters, then lowercased and passed through getTrimTopic.
 * It is null when catchup is null.
 */
package au.com.raltalin.mobilex.radio.data

import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.radio.repository.user.model.getTrimTopic
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.audio.getToCatchupTopic
import au.com.raltalin.mobilex.repo.model.audio.getToLiveTopic
import au.com.raltalin.mobilex.repo.model.audio.getToReplayTopic

/**
 * 10 seconds becomes 10000 ms, computed once on first access.
 */
val syncDelay: Long by lazy {
    TimeUnit.SECONDS.toMillis(10)
}

/**
 * 30 seconds, or 30000 ms.
 */
val nextSync: Long by lazy {
    TimeUnit.SECONDS.toMillis(30)
}

/**
 * A blank thumbUrl is returned as null.
 */
fun Map<String, Show>.getIconUrl(title: String?): String? =
    get(title)?.thumbUrl?.takeUnless { it.isBlank() }

/**
 * Matches by title through the String overload of findShowEntryForProgram, not by program id.
 */
fun List<Show>.getIconUrl(program: String?): String? =
    findShowEntryForProgram(program)?.thumbUrl?.takeUnless { it.isBlank() }

/**
 * When the description is missing or blank and showDefault is true, the title itself is returned.
 * For example, "News" with a blank description gives "News".
 */
fun Map<String, Show>.getDesc(title: String?, showDefault: Boolean = true) =
    (get(title)?.description?.takeUnless { it.isNullOrBlank() } ?: if (showDefault) title else null)

fun List<Show>.getDesc(title: String?, showDefault: Boolean = true) =
    (find { it.title == title }?.description?.takeUnless { it.isNullOrBlank() }
        ?: if (showDefault) title else null)

/**
 * The lookup uses the map's own keys, whatever they hold.
 */
fun Map<String, Show>.getLiveTopic(programId: String) = get(programId)?.liveTopic

fun Map<String, Show>.getReplayTopic(programId: String) = get(programId)?.replayTopic

val Show.liveTopic: String?
    get() = catchup?.let { getToLiveTopic(it) }?.lowercase()?.getTrimTopic()

val Show.replayTopic: String?
    get() = catchup?.let { getToReplayTopic(it) }?.lowercase()?.getTrimTopic()

val Show.catchupTopic: String?
    get() = catchup?.let { getToCatchupTopic(it) }?.lowercase()?.getTrimTopic()

/**
 * A show matches on its own programId or its replay's. The first match in list order wins.
 */
fun List<Show>?.findShowEntryForProgram(program: Program?) =
    this?.find { it.programId == program?.programId || it.replay?.programId == program?.programId }

fun List<Show>?.findShowEntryForProgram(programTitle: String?) =
    this?.find { it.title == programTitle }
