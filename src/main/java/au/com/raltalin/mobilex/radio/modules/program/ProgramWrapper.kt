package au.com.raltalin.mobilex.radio.modules.program

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.deeplink.toggleFollow
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.common.models.IntroItem
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.common.models.toMedia
import au.com.raltalin.mobilex.radio.modules.common.models.toPodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.toTrackItem
import au.com.raltalin.mobilex.radio.modules.program.models.ButtonUiModel
import au.com.raltalin.mobilex.radio.modules.program.models.EpisodeItem
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.radio.repository.user.model.followings
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository
import au.com.raltalin.mobilex.repo.repository.podcast.PodcastsRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

private const val PAGE_SIZE = 10

/**
 * A program page's data: the podcast and the radio show it stands for, its episodes (a page at a
 * time), catch-ups and upcoming airings, related podcasts, following and playback.
 */
class ProgramWrapper : Wrapper(), MediaAdapter.Observer {

    private val configRepository: ConfigRepository? by inject()
    private val podcastsRepository: PodcastsRepository? by inject()
    private val feedsRepository: FeedsRepository? by inject()
    private val userRepository: UserRepository? by inject()
    private val cloudMessages: CloudMessages? by inject()
    private val mediaAdapter: MediaAdapter? by inject()

    val introItemUpdatedPair = Dispatch<IntroItem>()
    val episodesPair = Dispatch<Pair<List<EpisodeItem>, Boolean>?>()
    val catchupsPair = Dispatch<Pair<List<TrackItem>, Boolean>?>()
    val upcomings = Dispatch<List<MediaItem>?>()
    val related = Dispatch<List<PodcastItem>?>()
    /** A track whose playing state changed. */
    val update = Dispatch<TrackItem?>()
    /** The airing on now, when its channel starts or stops. */
    val live = Dispatch<MediaItem?>()

    private var intro: IntroItem? = null
    private var show: Show? = null
    private var podcast: Podcast? = null
    private var channel: Channel? = null
    private var type = ContentType.Podcast
    private var page = 0
    private var episodes = emptyList<Episode>()
    private var catchups = emptyList<Catchup>()
    private var tracks = emptyList<TrackItem>()
    private var schedule = emptyList<MediaItem>()
    private val followings = mutableMapOf<String, Following>()

    /** The follow topics of the show, else of the podcast. */
    private val entries get() = show?.followings ?: podcast?.run { showName.followings(uuid) }

    init {
        mediaAdapter?.addObserver(this)
    }

    override fun onRelease() {
        super.onRelease()
        mediaAdapter?.removeObserver(this)
    }

    /**
     * Finds the podcast ([uuid]) and the show ([ctrl] is its title, else the one carrying the
     * podcast), shows the intro and loads the list of [type], or of the first type there is.
     * Returns the content buttons by type; empty when neither was found.
     */
    suspend fun loadIntro(type: ContentType, ctrl: String, uuid: String?): Map<ContentType, ButtonUiModel> {
        val shows = configRepository?.getShows().orEmpty()
        podcast = uuid?.takeIf { it.isNotBlank() }?.let { podcastsRepository?.getPodcast(it) }
        show = shows.find { ctrl.isNotBlank() && (ctrl.equals(it.title, true) || ctrl.equals(it.altTitle, true)) }
            ?: shows.find { it.podcast != null && it.podcast == (podcast?.uuid ?: uuid) }
        podcast = podcast ?: show?.podcast?.let { podcastsRepository?.getPodcast(it) }
        channel = show?.channel?.let { id -> configRepository?.getChannels()?.find { it.id == id } }
        userRepository?.getFollowings()?.associateByTo(followings.apply { clear() }) { it.topic }
        val buttons = listOfNotNull(
            podcast?.let { ButtonUiModel(ContentType.Podcast, "podcast", "ic_mic", "podcast".localised) },
            show?.catchup?.let { ButtonUiModel(ContentType.Catchup, "catch_up", "ic_calendar", "catch_up".localised) },
            channel?.let { ButtonUiModel(ContentType.Live, "live", "ic_radio_circular", "live".localised) },
        )
        if (buttons.isEmpty()) return emptyMap()
        intro = IntroItem(
            title = podcast?.showName ?: show?.altTitle ?: show?.title ?: ctrl,
            label = podcast?.inLanguage ?: channel?.name.orEmpty(),
            iconUrl = podcast?.iconUrl ?: show?.thumbUrl,
            description = show?.description,
            program = show != null,
            followed = isFollowed(),
            buttons = buttons
        )
        podcast?.language?.let { language ->
            related.postValue(podcastsRepository?.getPodcasts(listOf(language), 1, PAGE_SIZE)
                ?.filter { it.uuid != podcast?.uuid }?.map { it.toPodcastItem })
        }
        select(buttons.find { it.type == type }?.type ?: buttons.first().type)
        return buttons.associateBy { it.type }
    }

    /** Shows the first page of the [type] list. */
    fun loadContent(type: ContentType) {
        if (intro?.buttons?.any { it.type == type } != true) return
        JobManager.executeBackgroundJob("ProgramWrapper_LoadContent") { select(type) }
    }

    /**
     * The next page of the list shown; the schedule has one page, so it is loaded again.
     */
    fun loadContent(more: Boolean) {
        JobManager.executeBackgroundJob("ProgramWrapper_LoadContent") { load(more) }
    }

    private suspend fun select(type: ContentType) {
        this.type = type
        intro = intro?.run {
            copy(buttons = buttons?.map { it.copy().apply { selected = it.type == type } })
        }?.also { introItemUpdatedPair.postValue(it) }
        load(false)
    }

    private suspend fun load(more: Boolean) {
        val playing = mediaAdapter?.active?.takeIf { mediaAdapter?.isPlaying == true }?.id
        page = if (more) page + 1 else 1
        when (type) {
            ContentType.Podcast -> {
                val found = podcast?.uuid?.let { podcastsRepository?.getEpisodes(it, page, PAGE_SIZE) }
                if (found == null) page--
                episodes = (if (more) episodes else emptyList()) + found.orEmpty()
                tracks = episodes.map { it.toTrackItem(it.uuid == playing) }
                // A short page is the last one
                episodesPair.postValue(tracks.map { EpisodeItem.Track(it) } to (found?.size == PAGE_SIZE))
            }
            ContentType.Catchup -> {
                if (!more || catchups.isEmpty()) catchups = show?.catchup
                    ?.let { feedsRepository?.getCatchup(it, null, null, null) }.orEmpty().filter { it.valid }
                tracks = catchups.take(page * PAGE_SIZE).map { it.toTrackItem(playing = it.audioUrl == playing) }
                catchupsPair.postValue(tracks to (tracks.size < catchups.size))
            }
            else -> {
                val show = show
                val channel = channel ?: return
                schedule = feedsRepository?.getSchedule(channel.id, 2).orEmpty()
                    .filter { it.programId == show?.programId || it.programId == show?.replay?.programId }
                    .map { it.toMedia(channel.name, false, channel.logo) }
                    .filter { it.isLiveNow || it.millisLeft > 0 }
                    .onEach { it.isPlaying = it.isLiveNow && playing == channel.id }
                upcomings.postValue(schedule)
            }
        }
    }

    /**
     * Follows the program, or unfollows it when it is followed: the answer is the new state.
     */
    val following: Dispatch<Boolean>
        get() = Dispatch<Boolean>().also { dispatch ->
            JobManager.executeBackgroundJob("ProgramWrapper_Follow") {
                val followed = cloudMessages?.toggleFollow(entries, userRepository, followings, configRepository)
                    ?: return@executeBackgroundJob
                intro = intro?.copy(followed = followed)?.also { introItemUpdatedPair.postValue(it) }
                dispatch.postValue(followed)
            }
        }

    /**
     * Shows the follow state again when it was changed elsewhere (the player).
     */
    fun checkIntro() {
        JobManager.executeBackgroundJob("ProgramWrapper_CheckIntro") {
            userRepository?.getFollowings()?.associateByTo(followings.apply { clear() }) { it.topic }
            intro?.takeIf { it.followed != isFollowed() }?.copy(followed = isFollowed())?.let {
                intro = it
                introItemUpdatedPair.postValue(it)
            }
        }
    }

    private fun isFollowed() = entries?.firstOrNull()?.topic?.let { followings.containsKey(it) } == true

    /**
     * Plays the list from [track] on, or pauses it when it is the one playing; true when it starts.
     */
    fun togglePlay(title: String, track: TrackItem) = Dispatch<Boolean>().also { dispatch ->
        val extra = mapOf("extra_program" to title, "extra_uuid" to podcast?.uuid.orEmpty())
        val index = tracks.indexOfFirst { it.id == track.id }
        if (index < 0) return@also
        if (type == ContentType.Podcast) mediaAdapter?.playEpisode(episodes.drop(index), extra)
        else mediaAdapter?.playCatchup(catchups.drop(index), extra + ("extra_image" to show?.thumbUrl.orEmpty()))
        dispatch.value = !track.isPlaying
    }

    /**
     * Plays the channel of an airing on now; true when it starts.
     */
    fun togglePlay(media: Media) = Dispatch<Boolean>().also { dispatch ->
        val item = schedule.find { it.id == media.id && it.isLiveNow } ?: return@also
        mediaAdapter?.playChannel(channel)
        dispatch.value = !item.isPlaying
    }

    /**
     * Hands the episodes from [item] on to the episode pop-up: stored, and the podcast's uuid.
     */
    fun getTracks(item: TrackItem) = Dispatch<Pair<Boolean?, String?>>().also { dispatch ->
        val index = episodes.indexOfFirst { it.uuid == item.id }
        val stored = index >= 0 && userRepository?.let { setTracks(it, episodes.drop(index)) } == true
        dispatch.value = stored to podcast?.uuid
    }

    /**
     * Share, once there is an episode whose page stands for the program, then Facebook, when the
     * show has a page there; the description goes with them.
     */
    val options: Dispatch<Pair<List<MenuItem>?, String?>?>
        get() = Dispatch<Pair<List<MenuItem>?, String?>?>().also { dispatch ->
            val title = intro?.title.orEmpty()
            val share = episodes.firstOrNull()?.url?.let { url ->
                MenuItem(MenuItem.Type.Share, title to "share_track".localised.replace("{EPISODE}", title).replace("{URL}", url))
            }
            val facebook = show?.facebookUrl?.let { MenuItem(MenuItem.Type.Facebook, title to it) }
            dispatch.value = listOfNotNull(share, facebook) to intro?.description
        }

    override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        tracks.find { it.id == mediaData.id }?.let { update.value = it.copy(isPlaying = playing) }
        if (mediaData.id == channel?.id) schedule.find { it.isLiveNow }?.let {
            it.isPlaying = playing
            live.value = it.copy()
        }
    }
}
