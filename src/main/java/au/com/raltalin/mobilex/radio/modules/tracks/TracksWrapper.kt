package au.com.raltalin.mobilex.radio.modules.tracks

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.common.models.toTrackItem
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import kotlinx.serialization.builtins.ListSerializer
import org.koin.core.component.inject

private const val PAGE_SIZE = 10

/**
 * The whole list behind a My Audio section, kept in the cache by My Audio under the key of its
 * param: the latest episodes of the followed podcasts, or the catch-ups of the followed programs.
 * It is shown a page at a time.
 */
class TracksWrapper : Wrapper(), MediaAdapter.Observer {

    private val userRepository: UserRepository? by inject()
    private val configRepository: ConfigRepository? by inject()
    private val mediaAdapter: MediaAdapter? by inject()

    /** A page of tracks, the title and whether more follow. */
    val items = Dispatch<Triple<List<TrackItem>, String, Boolean>?>()
    val playing = Dispatch<TrackItem?>()

    private var catchup = false
    private var episodes = emptyList<Episode>()
    private var catchups = emptyList<Catchup>()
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
     * Reads the kept episodes, or with [catchup] the kept catch-ups; the answer is their count.
     */
    fun getCache(episodes: Boolean, catchup: Boolean) = Dispatch<Int>().also { dispatch ->
        this.catchup = catchup && !episodes
        if (this.catchup) userRepository?.getCache(Param.CATCHUPS, ListSerializer(Catchup.serializer())) {
            catchups = it.orEmpty()
            dispatch.value = catchups.size
        } else userRepository?.getCache(Param.EPISODES, ListSerializer(Episode.serializer())) {
            this.episodes = it.orEmpty()
            dispatch.value = this.episodes.size
        }
    }

    /** The first page again. */
    fun loadTracks() {
        val now = mediaAdapter?.active?.takeIf { mediaAdapter?.isPlaying == true }?.id
        tracks = if (catchup) catchups.map { it.toTrackItem(playing = it.audioUrl == now) }
        else episodes.map { it.toTrackItem(it.uuid == now) }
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
            val image = catchups[index].imageUrl.orEmpty()
            mediaAdapter?.playCatchup(catchups.drop(index), extra + ("extra_image" to image))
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
        val program = catchups.find { it.audioUrl == item?.id }?.program ?: return@also
        JobManager.executeUIJob("TracksWrapper_GetShow") {
            dispatch.value = configRepository?.getShows()?.find { it.title == program }
        }
    }

    private fun postPage() {
        val page = tracks.drop(shown).take(PAGE_SIZE)
        shown += page.size
        val title = (if (catchup) "section_latest_catchups" else "section_latest_episodes").localised
        items.value = Triple(page, title, shown < tracks.size)
    }

    override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        tracks.find { it.id == mediaData.id }?.let { this.playing.value = it.copy(isPlaying = playing) }
    }
}

