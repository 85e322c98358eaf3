/*
 * Serializable bundle of an optional channel with its recent statuses, episodes and catchups;
 * every field defaults to null, so absent parts decode as null.
 */
package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import kotlinx.serialization.Serializable

@Serializable
data class Record(
    val channel: Channel? = null,
    val recent: List<Status>? = null,
    val episodes: List<Episode>? = null,
    val catchups: List<Catchup>? = null,
)
