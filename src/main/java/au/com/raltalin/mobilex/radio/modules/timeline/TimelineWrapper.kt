/*
 * Holds the timeline screen's state and turns repository data into dispatches that the screen
 * observes. Callers set channelId and history, then call load. Load fetches the channel, shows,
 * followings and either songs or the schedule, groups them into per-day lists, and publishes
 * station, days and items. selectDay switches the visible list without refetching. From
 * construction until onRelease the wrapper observes MediaAdapter and pushes the live item through
 * updated whenever its playing state changes; togglePlay and toggleFollow act on single items.
 */
package au.com.raltalin.mobilex.radio.modules.timeline

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.millis
import au.com.raltalin.mobilex.foundation.utils.toDate
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.deeplink.followShow
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.dayOfWeek
import au.com.raltalin.mobilex.radio.modules.common.models.toMediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.toMediaWithFollowInfo
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.audio.ofProgram
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

private const val MAX_SONG_ITEMS = 7
private const val MAX_SCHEDULE_ITEMS = 7

/**
 * A station's timeline by day: the songs played over the last MAX_SONG_ITEMS days (history) or
 * the programs still to come over the next MAX_SCHEDULE_ITEMS days, with the playing and follow
 * state of each.
 */
class TimelineWrapper : Wrapper(), MediaAdapter.Observer {

    private val configRepository: ConfigRepository by inject()
    private val feedsRepository: FeedsRepository by inject()
    private val userRepository: UserRepository by inject()
    private val cloudMessages: CloudMessages by inject()
    private val mediaAdapter: MediaAdapter by inject()

    val station: Dispatch<Channel> by lazy { obtain("station") }
    val days: Dispatch<List<FilterUiModel>> by lazy { obtain("days") }
    val items: Dispatch<List<MediaItem>> by lazy { obtain("items") }
    val updated: Dispatch<MediaItem> by lazy { obtain("updated") }

    /**
     * Must be set before load, which finds nothing without a matching channel id.
     */
    var channelId: String? = null
    var history = false
    private var channel: Channel? = null
    private var shows = emptyList<Show>()
    private var programs = emptyList<Program>()
    /**
     * Keyed by topic, so a repeated topic keeps the last following.
     */
    private var followings = mutableMapOf<String, Following>()
    private var byDay = mapOf<String, List<MediaItem>>()
    private var day: String? = null

    init {
        mediaAdapter.addObserver(this)
    }

    override fun onRelease() {
        super.onRelease()
        mediaAdapter.removeObserver(this)
    }

    fun load() = JobManager.executeUIJob("TimelineWrapper_Load") {
        // Stops without publishing if channels are missing or none matches channelId, which leaves
        // earlier state untouched.
        val channel = configRepository.getChannels()?.firstOrNull { it.id == channelId } ?: return@executeUIJob
        this@TimelineWrapper.channel = channel
        station.value = channel
        shows = configRepository.getShows().orEmpty()
        followings = userRepository.getFollowings().orEmpty().associateByTo(mutableMapOf()) { it.topic }
        byDay = if (history) {
            feedsRepository.getSongs(channel.id, MAX_SONG_ITEMS, 0, null).orEmpty()
                .groupBy { it.dayOfWeek }.mapValues { (_, songs) -> songs.map { it.toMediaItem(channel.name) } }
        } else {
            // Only programs whose end is later than now are kept; the field is needed because
            // showOf resolves shows through it.
            programs = feedsRepository.getSchedule(channel.id, MAX_SCHEDULE_ITEMS).orEmpty().filter { it.end.millis > currentMillis }
            // groupBy keeps first-seen key order, so days appear in the order of the programs'
            // start times.
            programs.groupBy { it.start.millis.toDate }.mapValues { (_, list) ->
                list.map { it.toMediaWithFollowInfo(channel, followings, showOf(it.programId)).playing() }
            }
        }
        // Keeps the chosen day if it still exists after a reload, else takes the first key: for
        // example, "Mon" with keys [Tue, Wed] becomes Tue. An empty byDay gives null and an empty
        // items list.
        day = day?.takeIf { it in byDay } ?: byDay.keys.firstOrNull()
        days.value = byDay.keys.map { FilterUiModel(it, it == day) }
        items.value = byDay[day].orEmpty()
    }

    fun selectDay(name: String) {
        // An unknown name is still stored and shows an empty list; the next load replaces it with
        // the first key.
        day = name
        items.value = byDay[name].orEmpty()
    }

    /** Plays or stops the station for the program on air; true when it now starts. */
    fun togglePlay(item: MediaItem): Boolean {
        // Acts only on the item currently live and only after load has set the channel; otherwise
        // it returns false without touching playback.
        val channel = channel?.takeIf { item.isLiveNow } ?: return false
        // Read before playChannel, which is called in either case, so the result reflects the
        // state before the call.
        val starting = !isPlaying()
        mediaAdapter.playChannel(channel)
        return starting
    }

    fun toggleFollow(item: MediaItem): Dispatch<Boolean?> = Dispatch<Boolean?>().also { dispatch ->
        cloudMessages.followShow(listOf(showOf(item.id)), userRepository, configRepository, followings) {
            dispatch.postValue(it)
        }
    }

    fun showOf(programId: String): Show? = shows.ofProgram(programId, programs)

    /**
     * True only when the active media is live, has the loaded channel's id, and the adapter
     * reports playing.
     */
    private fun isPlaying() = mediaAdapter.active?.takeIf { it.isLive }?.id == channel?.id && mediaAdapter.isPlaying

    /**
     * Returns the same item so it can be used inside map.
     */
    private fun MediaItem.playing() = apply { isPlaying = isLiveNow && isPlaying() }

    override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        // Only the first live-now item in the visible list is checked; if none is live, nothing is
        // published.
        val live = items.value?.firstOrNull { it.isLiveNow } ?: return
        // Playing counts only when the reported media is live and has the loaded channel's id.
        val now = playing && mediaData.isLive && mediaData.id == channel?.id
        // Flipped in place, so the day's list shows it again too.
        if (now != live.isPlaying) updated.value = live.also { it.isPlaying = now }.copy()
    }
}
