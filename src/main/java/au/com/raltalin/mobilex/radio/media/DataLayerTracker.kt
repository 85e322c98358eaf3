/*
 * Reports per-item playback to analytics. setData is fed each player update and keeps the current
 * item id, whether that item was last playing, and which milestones were already sent; all three
 * reset when the id changes. The attributes from the latest known item are stored, so pause and
 * finish, which carry no media, can still be reported. Nothing is sent unless the shared analytics
 * is the app's analytics.
 */
package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.analytics.AppAnalytics
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsAudioAttributes
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsAudioAttributes.AudioType
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsVideoCast

/**
 * Ordered from lowest to highest, so an update that jumps past several thresholds sends them in
 * that order.
 */
private val milestones = listOf(
    25 to AnalyticsType.AudioMilestone25,
    50 to AnalyticsType.AudioMilestone50,
    75 to AnalyticsType.AudioMilestone75,
    95 to AnalyticsType.AudioMilestone95,
)

/**
 * Tells analytics how one player's audio goes: started (each time it starts playing), paused, the
 * 25/50/75/95 percent milestones (once per item) and completed, with the attributes of the item as
 * the media source knows it.
 */
internal class DataLayerTracker(private val source: MediaSource?) {
    private val analytics get() = Analytics.shared as? AppAnalytics
    private var id: String? = null
    private var playing = false
    private var data: AnalyticsAudioAttributes? = null
    // Milestones already sent for the current id. They are cleared when the id changes, including
    // the first update after onFinish.
    private val reached = mutableSetOf<AnalyticsType>()

    fun setData(mediaData: MediaData, playing: Boolean, position: Long, cast: AnalyticsVideoCast?) {
        if (mediaData.id != id) {
            id = mediaData.id
            this.playing = false
            reached.clear()
        }
        // An item unknown to the source leaves the stored attributes and playing flag untouched
        // and sends nothing.
        val data = getAudioData(mediaData, cast)?.also { data = it } ?: return
        // Started fires on each change from not playing to playing, including after a pause or on
        // a new item.
        if (playing && !this.playing) track(AnalyticsType.AudioStarted)
        this.playing = playing
        // Milestones are sent only while playing with a positive duration. For example, with
        // duration 200 and position 100, 100*100 is at least 25*200 and 50*200 but less than
        // 75*200, so 25 and 50 fire. reached.add then returns false for them on later updates.
        val duration = mediaData.duration?.takeIf { it > 0 && playing } ?: return
        milestones.filter { (percent, type) -> position * 100 >= percent * duration && reached.add(type) }
            .forEach { analytics?.trackAudioEvent(it.second, data) }
    }

    fun onPause() {
        // Paused is sent only if the item was playing since the last pause or finish.
        if (playing) track(AnalyticsType.AudioPaused)
        playing = false
    }

    fun onFinish() {
        track(AnalyticsType.AudioCompleted)
        playing = false
        // Clearing id makes the next update of the same item count as new, so its milestones can
        // fire again.
        id = null
    }

    /**
     * The item's attributes: a queued episode, a queued catch-up or else the live channel.
     */
    fun getAudioData(mediaData: MediaData?, cast: AnalyticsVideoCast? = null): AnalyticsAudioAttributes? {
        val media = mediaData ?: return null
        val length = media.duration ?: 0L
        // Episodes match by uuid, catch-ups by audio url and the channel by id, checked in that
        // order with the first match winning.
        source?.episodes?.firstOrNull { it.uuid == media.id }?.let {
            return AnalyticsAudioAttributes(
                audioId = it.uuid, audioType = AudioType.PODCAST, title = it.getEnglishName() ?: it.name.orEmpty(),
                programName = it.podcastName.orEmpty(), brand = it.podcastName.orEmpty(), length = length,
                channel = null, podcastEpisodeType = it.episodeType, videoCast = cast,
            )
        }
        source?.catchups?.firstOrNull { it.audioUrl == media.id }?.let {
            return AnalyticsAudioAttributes(
                audioId = media.id, audioType = AudioType.CATCHUP, title = it.name.ifBlank { it.program.orEmpty() },
                programName = it.program.orEmpty(), brand = it.channelName.orEmpty(), length = length,
                channel = it.channelName, videoCast = cast,
            )
        }
        // Null when nothing matches or there is no source.
        return source?.channel?.takeIf { it.id == media.id }?.let {
            AnalyticsAudioAttributes(
                audioId = it.id, audioType = AudioType.LIVE, title = media.title.orEmpty(), programName = it.name,
                brand = it.name, length = length, channel = it.name, videoCast = cast,
            )
        }
    }

    // Sends with the last stored attributes, which may belong to an earlier item if the current
    // one was unknown.
    private fun track(type: AnalyticsType) {
        data?.let { analytics?.trackAudioEvent(type, it) }
    }
}
