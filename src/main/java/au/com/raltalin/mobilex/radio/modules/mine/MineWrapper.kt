/*
 * Builds the My Audio sections on a background job from the user's followings, the config, channel
 * schedules, followed podcasts' episodes, catch-ups and play history. The fetched lists stay in
 * fields, so togglePlay, selectEpisode, showOf, keepList and toggleFollow only find items after a
 * load has finished. From construction until onRelease the wrapper observes the media adapter. In
 * onUpdate it flips the play state of matching items in the last built sections and posts the
 * changed items on updates. The playing id is shared by both paths: builds mark items with it, and
 * updates compare against it.
 */
package au.com.raltalin.mobilex.radio.modules.mine

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.millis
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.data.catchupTopic
import au.com.raltalin.mobilex.radio.data.followed
import au.com.raltalin.mobilex.radio.deeplink.followShow
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.common.models.ChannelItem
import au.com.raltalin.mobilex.radio.modules.common.models.ChannelsSection
import au.com.raltalin.mobilex.radio.modules.common.models.ContentSection
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.MediaSection
import au.com.raltalin.mobilex.radio.modules.common.models.PanelSection
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastsSection
import au.com.raltalin.mobilex.radio.modules.common.models.PromoItem
import au.com.raltalin.mobilex.radio.modules.common.models.PromoSection
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.common.models.TracksSection
import au.com.raltalin.mobilex.radio.modules.common.models.addSection
import au.com.raltalin.mobilex.radio.modules.common.models.replaceItem
import au.com.raltalin.mobilex.radio.modules.common.models.toChannelItem
import au.com.raltalin.mobilex.radio.modules.common.models.toMediaWithFollowInfo
import au.com.raltalin.mobilex.radio.modules.common.models.toPodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.toTrackItem
import au.com.raltalin.mobilex.radio.modules.mine.models.PanelUiModel
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Promotion
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository
import au.com.raltalin.mobilex.repo.repository.podcast.PodcastsRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import kotlinx.serialization.builtins.ListSerializer
import org.koin.core.component.inject

/**
 * Caps how many followed podcasts get their episodes fetched and a tile in the podcasts section.
 */
private const val MAX_FEATURED_TILES = 100

/**
 * The page size asked of each podcast, and the cap on the merged episode list and the catch-up
 * list.
 */
private const val MAX_LATEST = 20

/**
 * How many episodes or catch-ups the sections show. The section's flag is set when the list is
 * longer than this.
 */
private const val MAX_TOP_LATEST = 3

/**
 * My Audio's data, from the user's followings and history and the backend: what is played,
 * followed and toggled here, and what the view-all lists and the episode pop-up read.
 */
class MineWrapper : Wrapper(), MediaAdapter.Observer {

    private val userRepository: UserRepository by inject()
    private val configRepository: ConfigRepository by inject()
    private val podcastsRepository: PodcastsRepository by inject()
    private val feedsRepository: FeedsRepository by inject()
    private val mediaAdapter: MediaAdapter by inject()
    private val cloudMessages: CloudMessages by inject()

    /**
     * Followings keyed by topic, replaced on every build.
     */
    private var followings = mutableMapOf<String, Following>()
    private var channels = listOf<Channel>()
    private var shows = listOf<Show>()
    private var recent = listOf<Any>()
    /**
     * Each followed show paired with its program on air or still to come, sorted by start time.
     */
    private var live = listOf<Pair<Program, Show>>()
    private var episodes = listOf<Episode>()
    /**
     * Maps an episode's uuid to the uuid of the podcast it was fetched under. If an episode uuid
     * repeats, the last one wins.
     */
    private var podcastOf = mapOf<String, String>()
    private var catchups = listOf<Catchup>()
    private var promotion: Promotion? = null
    /**
     * The last built sections. onUpdate edits them so they keep matching what the screen shows.
     */
    private var sections = mutableListOf<ContentSection>()
    /**
     * The id of what plays now, or null when paused. It is compared with an episode's uuid, a
     * catch-up's audioUrl or a channel's id.
     */
    private var playing: String? = null

    /**
     * The items whose play state changed.
     */
    val updates: Dispatch<List<Media>> get() = obtain("updates")

    init {
        // Registers the wrapper for onUpdate. The removal in onRelease ends these calls.
        mediaAdapter.addObserver(this)
    }

    override fun onRelease() {
        super.onRelease()
        mediaAdapter.removeObserver(this)
    }

    /**
     * The sections, each dispatch answering one load.
     */
    fun load(): Dispatch<List<ContentSection>> = Dispatch<List<ContentSection>>().also { dispatch ->
        JobManager.executeBackgroundJob("MineWrapper_Load") {
            val list = build()
            // Sections are stored before posting, so play updates apply to the same list the
            // screen receives.
            sections = list.toMutableList()
            dispatch.postValue(list)
        }
    }

    private suspend fun build(): List<ContentSection> {
        // If two followings share a topic, associateByTo keeps the last one.
        followings = userRepository.getFollowings().orEmpty().associateByTo(mutableMapOf()) { it.topic }
        channels = configRepository.getChannels().orEmpty()
        promotion = configRepository.getPromotion()?.takeIf { it.isValid() }
        shows = configRepository.getShows().orEmpty()
        val followed = shows.filter { followed(it, followings) }
        // One schedule request per distinct channel, so two followed shows on one channel cost a
        // single fetch. Programs whose end is already past are dropped.
        val schedules = followed.mapNotNull { it.channel }.distinct()
            .associateWith { feedsRepository.getSchedule(it, 1).orEmpty().filter { p -> p.end.millis > currentMillis } }
        // Each followed program on air now, or else its next airing today.
        live = followed.mapNotNull { show ->
            schedules[show.channel]?.firstOrNull { it.programId == show.programId || it.programId == show.replay?.programId }
                ?.let { it to show }
        }.sortedBy { it.first.start.millis }
        // Turns a podcast following's topic into a podcast uuid, for example "sbs-abc-podcast"
        // becomes "abc".
        val uuids = followings.values.filter { it.type == ContentType.Podcast }
            .map { it.topic.removePrefix("sbs-").removeSuffix("-podcast") }.take(MAX_FEATURED_TILES)
        // One request per podcast, each for up to MAX_LATEST episodes.
        val fetched = uuids.associateWith { podcastsRepository.getEpisodes(it, 1, MAX_LATEST).orEmpty() }
        podcastOf = fetched.flatMap { (uuid, list) -> list.map { it.uuid to uuid } }.toMap()
        // Merges every podcast's episodes newest first. For example, 3 podcasts with 20 episodes
        // each give 60, of which the 20 newest are kept.
        episodes = fetched.values.flatten().sortedByDescending { it.publishDate }.take(MAX_LATEST)
        // Catch-ups are fetched only for shows whose catch-up topic is followed. They are merged
        // newest first and capped at MAX_LATEST.
        catchups = shows.filter { followings.containsKey(it.catchupTopic) }
            .flatMap { feedsRepository.getCatchup(it.catchup, null, null, null).orEmpty() }
            .sortedByDescending { it.startTime }.take(MAX_LATEST)
        // History may hold episodes, catch-ups and channels. toItem drops anything else.
        recent = mediaAdapter.history?.getRecent().orEmpty()

        // Sections go through orPanel here, so continue listening, live programs and latest
        // episodes are always added, as a panel when empty.
        return mutableListOf<ContentSection>().apply {
            // History channels whose id is among the fetched schedules reuse that schedule instead
            // of a new request.
            add(orPanel(MediaSection("section_continue_listening".localised, recent.mapNotNull { toItem(it, schedules) }), "ic_duration", "empty_history"))
            promotion?.let { addSection(PromoSection(item = PromoItem(it.type, it.title, it.category, it.desc, it.thumbnail))) }
            add(orPanel(MediaSection("section_live_programs".localised, live.map { (program, show) ->
                program.toMediaWithFollowInfo(channels.find { it.id == show.channel }, followings, show)
            }, isLive = true), "ic_program", "empty_live_programs"))
            // The channels of followed shows, in schedule order. Ids not found among the config
            // channels are dropped.
            addSection(ChannelsSection("section_channels".localised, schedules.keys.mapNotNull { id ->
                channels.find { it.id == id }?.let { toItem(it, schedules) as? ChannelItem }
            }))
            add(orPanel(TracksSection("section_latest_episodes".localised, episodes.take(MAX_TOP_LATEST).map { it.toTrackItem(it.uuid == playing) },
                episodes.size > MAX_TOP_LATEST), "ic_fallback_podcast", "empty_latest_episodes"))
            addSection(TracksSection("section_latest_catchups".localised, catchups.take(MAX_TOP_LATEST).map { it.toTrackItem(playing = it.audioUrl == playing) },
                catchups.size > MAX_TOP_LATEST))
            // One podcast request per followed uuid. Podcasts that come back null are left out.
            addSection(PodcastsSection("section_podcasts".localised, uuids.mapNotNull { podcastsRepository.getPodcast(it)?.toPodcastItem(true) }, true))
        }
    }

    /**
     * An empty section turns into a panel with the same title, the given icon and the localised
     * empty text.
     */
    private fun orPanel(section: ContentSection, icon: String, empty: String) =
        section.takeIf { it.hasContent } ?: PanelSection(section.title, PanelUiModel(icon, empty.localised, section.title))

    /**
     * Marks an item as playing by comparing the playing id with an episode's uuid, a catch-up's
     * audioUrl or a channel's id. Types other than these three give null.
     */
    private suspend fun toItem(it: Any, schedules: Map<String, List<Program>>? = null): Media? = when (it) {
        is Episode -> it.toTrackItem(it.uuid == playing)
        is Catchup -> it.toTrackItem(playing = it.audioUrl == playing)
        is Channel -> {
            // Uses the schedule fetched during the build when there is one, and fetches otherwise.
            val programs = schedules?.get(it.id) ?: feedsRepository.getSchedule(it.id, 1).orEmpty()
            // Only music channels ask for a song.
            val song = if (it.isMusic) feedsRepository.getSongs(it.id, 1, 1, null)?.firstOrNull() else null
            // If programs[2] is playing, the current program is programs[2] and the next is
            // programs[3], or null at the end of the list. With no program playing, index is -1,
            // so both are null.
            val index = programs.indexOfFirst { p -> p.isPlaying }
            it.toChannelItem(song, programs.getOrNull(index), programs.getOrNull(index + 1).takeIf { index >= 0 })
                .also { item -> item.isPlaying = it.id == playing }
        }
        else -> null
    }

    /**
     * The episode with this uuid and every one after it in the latest list (older ones, as the
     * list is newest first). Failing that, the history episodes with this uuid; null when neither
     * has it.
     */
    private fun episodeQueue(id: String): List<Episode>? =
        episodes.dropWhile { it.uuid != id }.ifEmpty { null }
            ?: recent.filterIsInstance<Episode>().filter { it.uuid == id }.ifEmpty { null }

    /**
     * A live program maps to its show's channel; any other item's id is taken as a channel id. The
     * channel is looked up in the config first, then in history.
     */
    private fun channelOf(item: Media): Channel? = when (item) {
        is MediaItem -> live.find { it.first.programId == item.id }?.second?.channel
        else -> item.id
    }?.let { id -> channels.find { it.id == id } ?: recent.filterIsInstance<Channel>().find { it.id == id } }

    /**
     * Plays the item, or pauses it while it plays: a channel, the channel of a live program, or
     * an episode with the ones after it in its list. True when it starts.
     */
    fun togglePlay(item: Media): Boolean {
        // Looks in the latest catch-ups first, then in history.
        val catchup = (catchups + recent.filterIsInstance<Catchup>()).find { it.audioUrl == item.id }
        // A non-track item is treated as a channel. A track is treated as a catch-up when one
        // matches, and as an episode otherwise.
        val id = when {
            item !is TrackItem -> channelOf(item)?.also { mediaAdapter.playChannel(it) }?.id
            catchup != null -> item.id.also { mediaAdapter.playCatchup(listOf(catchup)) }
            else -> episodeQueue(item.id)?.let {
                // Passes the first queued episode's podcast name and the podcast uuid, as empty
                // strings when either is missing.
                mediaAdapter.playEpisode(it, mapOf("extra_program" to it[0].podcastName.orEmpty(), "extra_uuid" to podcastOf[item.id].orEmpty()))
                item.id
            }
        }
        // False when nothing was handed to the adapter, or when the id is the one already playing.
        return id != null && id != playing
    }

    /**
     * Keeps the episodes from this one on for the episode pop-up; the podcast's name and uuid, or
     * null when the item is no episode.
     */
    fun selectEpisode(item: TrackItem): Pair<String?, String?>? = episodeQueue(item.id)?.let {
        setTracks(userRepository, it)
        // Either value may be null when the episode has no podcast name or was not fetched under a
        // podcast.
        it[0].podcastName to podcastOf[item.id]
    }

    /**
     * The show a catch-up or a live program belongs to.
     */
    fun showOf(item: Media): Show? = live.find { it.first.programId == item.id }?.second
        ?: catchups.find { it.audioUrl == item.id }?.let { c -> shows.find { it.title == c.program } }

    /**
     * Keeps the whole latest list of episodes or of catch-ups for the list screen, under the key
     * of its param.
     */
    fun keepList(key: String) = when (key) {
        // Any key other than EPISODES stores the catch-ups.
        Param.EPISODES -> userRepository.setCache(key, episodes, ListSerializer(Episode.serializer()))
        else -> userRepository.setCache(key, catchups, ListSerializer(Catchup.serializer()))
    }

    /**
     * Null when no valid promotion was loaded.
     */
    val promoConfig get() = promotion?.config

    /**
     * Follows the live program's show, or unfollows it; the dispatch gets the new state.
     */
    fun toggleFollow(item: MediaItem): Dispatch<Boolean?> = Dispatch<Boolean?>().also { dispatch ->
        val show = live.find { it.first.programId == item.id }?.second
        // The show is looked up only among live programs. The new state reaches the dispatch
        // through the callback.
        cloudMessages.followShow(listOf(show), userRepository, configRepository, followings) { dispatch.postValue(it) }
    }

    override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        // A pause counts as nothing playing.
        val id = mediaData.id.takeIf { playing }
        // Skips the scan when the playing id has not changed.
        if (id == this.playing) return
        this.playing = id
        // An item changes when its isPlaying disagrees with whether its id is the new id. For
        // example, when B starts after A, A goes from true to false and B from false to true. Only
        // items of track and media sections are checked.
        val changed = sections.flatMap {
            (it as? TracksSection)?.items ?: (it as? MediaSection)?.items.orEmpty()
        }.filter { (it is TrackItem || it is ChannelItem) && it.isPlaying != (it.id == id) }.map {
            // Track items are copied, while channel items are changed in place.
            if (it is TrackItem) it.copy(isPlaying = !it.isPlaying) else it.apply { isPlaying = !isPlaying }
        }
        changed.forEach { sections.replaceItem(it) }
        // Posts only when at least one item changed.
        if (changed.isNotEmpty()) updates.postValue(changed)
    }
}
