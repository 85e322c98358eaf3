package au.com.raltalin.mobilex.radio.modules.tracks

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.common.models.toTrackItem
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository
import au.com.raltalin.mobilex.repo.repository.podcast.PodcastsRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

private const val MAX_LATEST = 20
private const val PAGE_SIZE = 10

/**
 * The full list behind a My Audio section: the latest episodes of the followed podcasts, or the
 * catch-ups of the followed programs, newest first, shown a page at a time.
 */
class TracksWrapper : Wrapper(), MediaAdapter.Observer {

    private val userRepository: UserRepository? by inject()
    private val podcastsRepository: PodcastsRepository? by inject()
    private val feedsRepository: FeedsRepository? by inject()
    private val configRepository: ConfigRepository? by inject()
    private val mediaAdapter: MediaAdapter? by inject()

    /** A page of tracks, the title and whether more follow; null when loading failed. */
    val items = Dispatch<Triple<List<TrackItem>, String, Boolean>?>()
    val playing = Dispatch<TrackItem?>()

    private var catchup = false
    private var followings = emptyList<Following>()
    private var episodes = emptyList<Episode>()
    private var catchups = emptyList<Pair<Catchup, Show?>>()
    private var tracks = emptyList<TrackItem>()
    private var shown = 0

    init {
        mediaAdapter?.addObserver(this)
    }

    override fun onRelease() {
        super.onRelease()
        mediaAdapter?.removeObserver(this)
    }

    /**
     * The followings whose tracks are listed: the podcasts, or with [catchup] the catch-ups.
     */
    fun getCache(episodes: Boolean, catchup: Boolean) = Dispatch<List<Following>>().also { dispatch ->
        this.catchup = catchup && !episodes
        val type = if (this.catchup) ContentType.Catchup else ContentType.Podcast
        JobManager.executeBackgroundJob("TracksWrapper_GetCache") {
            followings = userRepository?.getFollowings().orEmpty().filter { it.type == type }
            dispatch.postValue(followings)
        }
    }

    fun loadTracks() = JobManager.executeBackgroundJob("TracksWrapper_LoadTracks") {
        val now = mediaAdapter?.active?.takeIf { mediaAdapter?.isPlaying == true }?.id
        if (catchup) {
            val shows = configRepository?.getShows().orEmpty()
            catchups = followings.map { it.topic.topicKey("catchup") }.distinct().flatMap { key ->
                val show = shows.find { it.catchup == key }
                feedsRepository?.getCatchup(key, null, null, null).orEmpty().filter { it.valid }.map { it to show }
            }.sortedByDescending { it.first.startTime }
            tracks = catchups.map { (item, show) ->
                item.toTrackItem(playing = item.audioUrl == now).also { it.uuid = show?.podcast }
            }
        } else {
            episodes = followings.map { it.topic.topicKey("podcast") }.distinct().flatMap { uuid ->
                podcastsRepository?.getEpisodes(uuid, 1, MAX_LATEST).orEmpty()
            }.sortedByDescending { it.publishDate }.take(MAX_LATEST)
            tracks = episodes.map { it.toTrackItem(it.uuid == now) }
        }
        shown = 0
        postPage()
    }

    fun loadMore() {
        postPage()
    }

    /**
     * Plays the queue from [item] on, or pauses it when it is the one playing; true when it starts.
     */
    fun togglePlay(item: TrackItem, program: String?) = Dispatch<Boolean>().also { dispatch ->
        val extra = mapOf("extra_program" to program.orEmpty())
        val index = tracks.indexOfFirst { it.id == item.id }
        if (index < 0) return@also
        if (catchup) {
            val image = catchups[index].first.imageUrl.orEmpty()
            mediaAdapter?.playCatchup(catchups.drop(index).map { it.first }, extra + ("extra_image" to image))
        } else mediaAdapter?.playEpisode(episodes.drop(index), extra)
        dispatch.value = !item.isPlaying
    }

    /**
     * Hands the episodes from [item] on to the episode pop-up: stored, and their podcast's name.
     */
    fun getTracks(item: TrackItem) = Dispatch<Pair<Boolean, String?>>().also { dispatch ->
        val index = episodes.indexOfFirst { it.uuid == item.id }
        if (index < 0) return@also
        setTracks(userRepository ?: return@also, episodes.drop(index))
        dispatch.value = true to episodes[index].podcastName
    }

    /** The program a catch-up belongs to. */
    fun getShow(item: TrackItem?) = Dispatch<Show?>().also { dispatch ->
        dispatch.value = catchups.find { it.first.audioUrl == item?.id }?.second
    }

    private fun postPage() {
        val page = tracks.drop(shown).take(PAGE_SIZE)
        shown += page.size
        val title = (if (catchup) "title_catchups" else "title_latest_episodes").localised
        items.postValue(Triple(page, title, shown < tracks.size))
    }

    override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        tracks.find { it.id == mediaData.id }?.let { this.playing.value = it.copy(isPlaying = playing) }
    }
}

/**
 * The podcast uuid or catch-up key a follow topic was made from: "sbs-{key}-{suffix}".
 */
internal fun String.topicKey(suffix: String) = removePrefix("sbs-").removeSuffix("-$suffix")
