package au.com.raltalin.mobilex.radio.modules.explore

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.data.KEY_FILTER_CODES
import au.com.raltalin.mobilex.radio.data.KEY_SELECTIONS
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.toMedia
import au.com.raltalin.mobilex.radio.modules.common.models.toPodcastItem
import au.com.raltalin.mobilex.radio.modules.explore.model.PodcastsDataSet
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Language
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository
import au.com.raltalin.mobilex.repo.repository.podcast.PodcastsRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

/**
 * File-private caps; featured allows 100, ten times the podcasts cap.
 */
private const val MAX_FEATURED_LIMIT = 100
private const val MAX_PODCASTS_LIMIT = 10
private const val MAX_FILTERS = 15

/**
 * Explore's data: the featured podcasts, the programs on air in the user's languages, and the
 * podcasts of the selected filter language a page at a time. The filter chips are the languages
 * picked in filter mode (else the user's languages, else all) and, last, the chip that opens the
 * picker.
 */
class ExploreWrapper : Wrapper(), MediaAdapter.Observer {

    private val configRepository: ConfigRepository? by inject()
    private val podcastsRepository: PodcastsRepository? by inject()
    private val feedsRepository: FeedsRepository? by inject()
    private val mediaAdapter: MediaAdapter? by inject()

    val featured = Dispatch<List<PodcastItem>>()
    /** Empty when nothing in the user's languages is on air. */
    val programs = Dispatch<List<MediaItem>>()
    val podcasts = Dispatch<PodcastsDataSet>()
    /** A program whose playing state changed. */
    val program = Dispatch<MediaItem>()

    private var languages = emptyList<Language>()
    private var selected = 0
    private var page = 1
    private var items = emptyList<PodcastItem>()
    private var onAir = emptyList<Pair<MediaItem, Channel>>()

    init {
        mediaAdapter?.addObserver(this)
    }

    override fun onRelease() {
        super.onRelease()
        mediaAdapter?.removeObserver(this)
    }

    fun load() {
        JobManager.executeUIJob("ExploreWrapper_Featured") {
            featured.value = configRepository?.getFeatured(MAX_FEATURED_LIMIT)?.map { it.toPodcastItem(true) }.orEmpty()
        }
        JobManager.executeUIJob("ExploreWrapper_Programs") { loadPrograms() }
        loadFilters(userData.languageCodes(KEY_FILTER_CODES).ifEmpty { userData.languageCodes(KEY_SELECTIONS) })
    }

    /**
     * Shows the podcasts of [filter]'s language; false for the picker chip, which the actor opens.
     */
    fun select(filter: FilterUiModel): Boolean {
        val index = languages.indexOfFirst { it.name == filter.name }
        if (index < 0) return false
        selected = index
        JobManager.executeUIJob("ExploreWrapper_Podcasts") { loadPodcasts(true) }
        return true
    }

    fun loadMore() {
        JobManager.executeUIJob("ExploreWrapper_Podcasts") { loadPodcasts(false) }
    }

    /**
     * The languages picked in filter mode become the chips, the first of them selected.
     */
    fun setFilters(codes: List<String>) {
        selected = 0
        loadFilters(codes)
    }

    private fun loadFilters(codes: List<String>) = JobManager.executeUIJob("ExploreWrapper_Podcasts") {
        val all = configRepository?.getLanguages(closed = true).orEmpty()
        languages = all.filter { it.code in codes }.ifEmpty { all }.take(MAX_FILTERS)
        selected = selected.coerceAtMost((languages.size - 1).coerceAtLeast(0))
        loadPodcasts(true)
    }

    /** The channel that airs [media], played or paused; false when it is not one of ours. */
    fun togglePlay(media: Media): Boolean {
        val channel = onAir.firstOrNull { it.first.id == media.id }?.second ?: return false
        // The same channel again pauses it
        mediaAdapter?.playChannel(channel)
        return !media.isPlaying
    }

    private suspend fun loadPrograms() {
        val codes = userData.languageCodes(KEY_SELECTIONS)
        val channels = configRepository?.getChannels().orEmpty().filter { !it.isMusic }
        onAir = if (codes.isEmpty()) emptyList() else channels.flatMap { channel ->
            feedsRepository?.getSchedule(channel.id, 1).orEmpty()
                .filter { it.isPlaying && it.language in codes }
                .map { it.toMedia(channel.name, false, channel.logo) to channel }
        }
        programs.value = onAir.map { it.first }
    }

    private suspend fun loadPodcasts(reset: Boolean) {
        val language = languages.getOrNull(selected) ?: return
        page = if (reset) 1 else page + 1
        val found = podcastsRepository?.getPodcasts(listOf(language.code), page, MAX_PODCASTS_LIMIT)
        if (found == null) page--
        val list = found.orEmpty().map { it.toPodcastItem }
        items = if (reset) list else items + list
        val filters = languages.mapIndexed { i, it -> FilterUiModel(it.name, i == selected) } +
            FilterUiModel("explore_more_languages".localised)
        // A short page is the last one
        podcasts.value = PodcastsDataSet("explore_podcasts".localised, filters, items, list.size == MAX_PODCASTS_LIMIT)
    }

    override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        onAir = onAir.map { (item, channel) ->
            val now = playing && mediaData.id == channel.id
            if (item.isPlaying == now) item to channel
            else (item.copy(isPlaying = now) to channel).also { program.value = it.first }
        }
    }
}
