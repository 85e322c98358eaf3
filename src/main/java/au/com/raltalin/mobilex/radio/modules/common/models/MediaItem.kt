/*
 * Holds one scheduled media entry with start and end epoch milliseconds, and derives live state,
 * remaining time and percent progress from the current clock shifted by a latency. Those three are
 * recomputed on each read; only the formatted start and end times are computed once.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.repo.model.audio.ChannelLogo
import au.com.raltalin.mobilex.repo.model.audio.latency

data class MediaItem(
        override val id: String,
        override val title: String,
        val desc: String?,
        val channelName: String?,
        override var iconUrl: String?,
        override var isPlaying: Boolean,
        private val startMillis: Long,
        private val endMillis : Long,
        var followed: Boolean = false,
        override var followable: Boolean = false,
        var isReplay: Boolean? = false,
        var caption: String? = "",
        var clickable: Boolean = true,
        var channelLogo: ChannelLogo? = null,
        var subtitle: String? = null
) : Media(id, title, iconUrl, isPlaying, followable) {

    var dayOfWeek: String? = null
        internal set
    /**
     * When set, this replaces the imported latency only in isLiveNow; millisLeft and progress
     * always use latency.
     */
    internal var liveLatency: Long? = null
    var uuid: String? = null
        internal set

    val startTime by lazy { startMillis.toTime }
    val endTime by lazy { endMillis.toTime }

    /**
     * The shifted clock must fall in the half-open range, so it is false exactly at endMillis.
     */
    val isLiveNow get() =
        currentMillis - (liveLatency ?: latency) in startMillis until endMillis

    val millisLeft get() = endMillis - currentMillis + latency

    /**
     * For example, start 0, end 1000 and a shifted clock of 250 gives 25; a zero-length span gives
     * 0.
     */
    val progress
        get() = (endMillis - startMillis)
            .let { if (it > 0) ((currentMillis - latency - startMillis)*100/it).toInt() else 0 }
}
