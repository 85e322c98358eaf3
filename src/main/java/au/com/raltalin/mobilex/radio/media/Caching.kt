/*
 * Serializable holder for episodes or catchups, a channel, a position, a version and optional
 * string extras.
 */
package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import kotlinx.serialization.Serializable

/**
 * Because extra has a default, data without that field still decodes.
 */
@Serializable
internal class Caching(
    val episodes: List<Episode>?,
    val catchups: List<Catchup>?,
    val channel: Channel?,
    val position: Long,
    val version: Long,
    val extra: Map<String, String>? = null
)
