/*
 * Loads and holds the Radio tab's state and publishes it through three named dispatches: stations,
 * content and on-air updates. load fetches channels, shows and followings, keeps the selected
 * station or falls back to the first, then calls loadContent. loadContent reads the station's
 * schedule, builds the on-air item, and fills the rows with either played songs or the programs
 * still to come. From construction until release the wrapper observes the media adapter, so a
 * playback change only republishes the on-air item, without a reload.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.millis
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.data.followable
import au.com.raltalin.mobilex.radio.data.followed
import au.com.raltalin.mobilex.radio.deeplink.followShow
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.OnAirItem
import au.com.raltalin.mobilex.radio.modules.common.models.TabsItem
import au.com.raltalin.mobilex.radio.modules.common.models.name
import au.com.raltalin.mobilex.radio.modules.common.models.toMediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.toMediaWithFollowInfo
import au.com.raltalin.mobilex.radio.modules.common.models.toOnAir
import au.com.raltalin.mobilex.radio.modules.radio.model.SectionUiModel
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

/**
 * Caps how many played songs are requested for a music station's song list.
 */
private const val MAX_SONG_ITEMS = 50

/**
 * The Radio tab's data: the stations, and for the selected one the program on air, its songs (a
 * music station's first tab) or what is still to come in today's schedule, and the follow and
 * playing state of the program on air.
 */
class RadioWrapper : Wrapper(), MediaAdapter.Observer {

    /**
     * One render of the list: the on-air item, the rows below it, their section header, and tabs
     * only for music stations.
     */
    class Content(val onAir: OnAirItem?, val items: List<MediaItem>, val section: SectionUiModel, val tabs: TabsItem?)

    private val configRepository: ConfigRepository by inject()
    private val feedsRepository: FeedsRepository by inject()
    private val userRepository: UserRepository by inject()
    private val cloudMessages: CloudMessages by inject()
    private val mediaAdapter: MediaAdapter by inject()

    /**
     * Each dispatch is obtained by name on first use. load publishes stations, loadContent
     * publishes content, and onUpdate publishes onAir.
     */
    val stations: Dispatch<List<FilterUiModel>> by lazy { obtain("stations") }
    val content: Dispatch<Content> by lazy { obtain("content") }
    val onAir: Dispatch<OnAirItem> by lazy { obtain("on_air") }

    /**
     * Caches from the last load; showOf reads shows and programs, so it finds nothing before load
     * and loadContent have filled them.
     */
    private var channels = emptyList<Channel>()
    private var shows = emptyList<Show>()
    private var programs = emptyList<Program>()
    /**
     * Keyed by topic as built in load; when two followings share a topic, the later one wins.
     */
    private var followings = mutableMapOf<String, Following>()
    /**
     * The on-air item last built by loadContent; onUpdate replaces it with a copy whenever its
     * playing flag changes.
     */
    private var current: OnAirItem? = null

    /** The selected station; the first one until another is picked. */
    var channelId: String? = null
    /**
     * Whether the songs tab is chosen. It is reset to true on each station change and only has an
     * effect for music stations.
     */
    private var songsActive = true

    /**
     * Null when no station is selected or when the id is not among the loaded channels.
     */
    val channel: Channel? get() = channels.firstOrNull { it.id == channelId }
    val isSongs: Boolean get() = channel?.isMusic == true && songsActive

    init {
        mediaAdapter.addObserver(this)
    }

    override fun onRelease() {
        super.onRelease()
        mediaAdapter.removeObserver(this)
    }

    /**
     * Example: if channelId names a station no longer in the config, channel is null, so the first
     * channel becomes selected and is the one marked in the stations list.
     */
    fun load() = JobManager.executeUIJob("RadioWrapper_Load") {
        channels = configRepository.getChannels().orEmpty()
        shows = configRepository.getShows().orEmpty()
        followings = userRepository.getFollowings().orEmpty().associateByTo(mutableMapOf()) { it.topic }
        if (channel == null) channelId = channels.firstOrNull()?.id
        stations.value = channels.map { FilterUiModel(it.name, it.id == channelId, it) }
        loadContent()
    }

    fun select(channel: Channel?) {
        // A null channel returns before anything changes, leaving the selection and tab as they
        // were.
        channelId = channel?.id ?: return
        songsActive = true
        load()
    }

    fun showSongs(songs: Boolean) {
        songsActive = songs
        // Only the content is reloaded; stations, shows and followings keep their cached values.
        JobManager.executeUIJob("RadioWrapper_Content") { loadContent() }
    }

    private suspend fun loadContent() {
        // With no selected station nothing is published.
        val channel = channel ?: return
        // programs is replaced before the showOf calls below, because showOf looks programs up in
        // it.
        programs = feedsRepository.getSchedule(channel.id, 1).orEmpty()
        // The first program marked as playing becomes the on-air item; if none is, current becomes
        // null and Content carries no on-air item.
        val program = programs.firstOrNull { it.isPlaying }
        current = program?.let {
            val show = showOf(it.programId)
            it.toOnAir(channel.thumbnailUrl, it.name, isPlaying(channel.id), it.isReplay).apply {
                followed = followed(show, followings)
                followable = it.followable(channel, show)
            }
        }
        // For example, with currentMillis at 1000, a program ending at 900 or exactly 1000 is
        // dropped and one ending at 1500 is kept.
        val items = if (isSongs) {
            feedsRepository.getSongs(channel.id, 1, MAX_SONG_ITEMS, null).orEmpty().map { it.toMediaItem(channel.name) }
        } else {
            programs.filter { it.end.millis > currentMillis }
                .map { it.toMediaWithFollowInfo(channel, followings, showOf(it.programId)) }
        }
        // The header action names the option that matches the rows shown: played songs or
        // schedule.
        val action = (if (isSongs) "option_see_played_songs" else "option_see_schedule").localised
        val tabs = if (channel.isMusic) TabsItem("tab_songs".localised, "tab_schedule".localised, songsActive) else null
        content.value = Content(current, items, SectionUiModel(channel.name, action), tabs)
    }

    /** Plays or stops the selected station; true when it now starts. */
    fun togglePlay(): Boolean {
        // Without a selected station nothing is played and the result is false.
        val channel = channel ?: return false
        // Read before playChannel so the result reflects the state being left, not the one the
        // call produces.
        val starting = !isPlaying(channel.id)
        mediaAdapter.playChannel(channel)
        return starting
    }

    /** Follows the program's show, or unfollows it; the dispatch gets the new state. */
    fun toggleFollow(media: Media): Dispatch<Boolean?> = Dispatch<Boolean?>().also { dispatch ->
        cloudMessages.followShow(listOf(showOf(media.id)), userRepository, configRepository, followings) {
            dispatch.postValue(it)
        }
    }

    /** The show of a program in the schedule, by its program id (or its replay's). */
    fun showOf(programId: String): Show? = shows.ofProgram(programId, programs)

    /**
     * True only when the adapter's active media is live, has this station's id, and is playing;
     * paused or on-demand media counts as not playing.
     */
    private fun isPlaying(channelId: String) =
        mediaAdapter.active?.takeIf { it.isLive }?.id == channelId && mediaAdapter.isPlaying

    override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        // Updates are ignored until loadContent has built an on-air item.
        val item = current ?: return
        // The check is against the selected station's id, not against the program on air.
        val now = playing && mediaData.isLive && mediaData.id == channelId
        // Publishes only when the flag flips, so repeated position updates with the same state
        // emit nothing.
        if (now != item.isPlaying) current = item.copy(isPlaying = now).also { onAir.value = it }
    }
}
