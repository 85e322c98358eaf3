/*
 * Tracks what is on air for the current channel. It hands a title, subtitle and image triple to
 * getOnAir callers, and a playing Program to request callbacks. Setting channel to a different id
 * forces a sync, and getOnAir asks for a throttled sync when it finds nothing playing. A sync
 * loads show metadata once, then refreshes songs (for music channels) and the schedule into the
 * shared songs and programs lists. The synchronising flag and lastSyncTime limit syncs to one per
 * nextSync interval.
 */
package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.radio.data.nextSync
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.audio.Song
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OnAirFetcher : KoinComponent {
    private val configRepository: ConfigRepository by inject()
    private val feedsRepository: FeedsRepository by inject()
    private var lastSyncTime: Long = 0L
    private var synchronising: Boolean = false
    /**
     * Show metadata keyed by several identifiers; it stays null until the first getShows callback
     * in loadConfig runs.
     */
    private var shows: Map<String, Show>? = null
    private val songs: MutableList<Song> by lazy { arrayListOf() }
    private val programs: MutableList<Program> by lazy { arrayListOf() }
    var channel: Channel? = null
        set(value) {
            val oldValue = field
            field = value
            // Ids are compared ignoring case, so assigning the same channel again does not resync;
            // clearing a set channel to null still calls syncInfo, which then only empties
            // programs.
            if (oldValue == null || !oldValue.id.equals(value?.id, ignoreCase = true)) {
                syncInfo(true)
            }
        }

    fun request(
        channel: Channel?,
        completion: ((Program?) -> Unit)? = null
    ) {
        // The cache is used only when the requested channel id matches the current one, ignoring
        // case.
        val cachedPrograms: List<Program>? =
            when (this.channel?.id?.equals(channel?.id, ignoreCase = true)) {
                true -> programs
                else -> null
            }
        // Falls back to loading the schedule when nothing cached is playing or no completion consumed it.
        when (cachedPrograms?.firstOrNull(Program::isPlaying)?.let { program -> completion?.invoke(program) }) {
            null -> {
                // The setter resyncs if the id changed, while getSchedule below answers this
                // caller directly.
                this.channel = channel
                getSchedule(channel) { list ->
                    completion?.invoke(list?.firstOrNull(Program::isPlaying))
                }
            }

            else -> {}
        }
    }

    fun getOnAir(): Triple<String?, String?, String?>? =
        (when (channel?.isMusic) {
            // Music channels prefer the playing song and fall back to the playing program.
            true -> getPlayingMedia(songs, programs)
            else -> getPlayingMedia(programs = programs)
        }).also { call ->
            if (call == null) {
                // Nothing playing was found, so an unforced sync is attempted; syncInfo ignores it
                // until nextSync has passed since the last sync.
                syncInfo()
            }
        }

    private fun getPlayingMedia(
        songs: List<Song>? = null,
        programs: List<Program>? = null
    ): Triple<String?, String?, String?>? =
        (if (!songs.isNullOrEmpty()) {
            songs.firstOrNull { song -> song.isPlaying }?.let { item ->
                Triple(item.title, item.artist, item.imageUrl)
            }
        } else {
            // With no songs or no playing song, the result falls through to the programs triple:
            // show altTitle or program title, then the channel name, then a thumbnail taken from
            // the show by program id, then by title, then the channel's, then empty.
            null
        }) ?: programs?.firstOrNull { program -> program.isPlaying }?.let { item ->
            Triple(
                shows?.get(item.title)?.altTitle ?: item.title,
                channel?.name,
                shows?.get(item.programId)?.thumbUrl
                    ?: shows?.get(item.title)?.thumbUrl
                    ?: channel?.thumbnailUrl
                    ?: ""
            )
        }

    private fun syncInfo(reload: Boolean = false) {
        // Without reload, a call proceeds only once currentMillis minus lastSyncTime exceeds
        // nextSync; reload skips the time check but not the synchronising guard.
        if (!synchronising && (reload || currentMillis - lastSyncTime > nextSync)) {
            // Programs are emptied first, so getOnAir finds no playing program until the new
            // schedule arrives.
            programs.clear()
            channel?.let { cha ->
                loadConfig {
                    val isMusic: Boolean = cha.isMusic
                    synchronising = true
                    if (isMusic) {
                        // At most five songs are requested; a null or empty result keeps the
                        // previous songs.
                        feedsRepository.getSongs(id = cha.id, limit = 5) {
                            if (!it.isNullOrEmpty()) {
                                songs.clear()
                                songs.addAll(it)
                            }
                            getSchedule(cha) {
                                synchronising = false
                            }
                        }
                    } else {
                        getSchedule(cha) {
                            synchronising = false
                        }
                    }
                    // The timestamp is taken when the requests are issued, not when they complete.
                    lastSyncTime = currentMillis
                }
            }
        }
    }

    private fun getSchedule(channel: Channel?, completion: (List<Program>?) -> Unit) {
        when (
            feedsRepository.getSchedule(
                channelId = channel?.id ?: return completion(programs)
            ) {
                // Only a non-empty result replaces the cache, but the completion receives the raw
                // result, even when it is null or empty.
                if (!it.isNullOrEmpty()) {
                    programs.clear()
                    programs.addAll(it)
                }
                completion(it)
            }
        ) {
            // If the repository call itself returns null, the completion gets the current cached
            // programs.
            null -> {
                completion(programs)
            }

            else -> {}
        }
    }

    private fun loadConfig(completion: () -> Unit) {
        // Shows are fetched while the map is null or empty, so an empty response triggers another
        // fetch on the next sync.
        when (shows.isNullOrEmpty()) {
            true -> {
                // On duplicate keys the later map in the sum wins, so a program id entry overrides
                // an equal title entry.
                configRepository.getShows {
                    // Index shows by title, replay title, program id and replay program id.
                    it.orEmpty().let { shrs ->
                        shows = shrs.associateBy(Show::title) +
                                shrs.associateBy { s -> s.replay?.title ?: "" } +
                                shrs.associateBy { s -> s.programId ?: "" } +
                                shrs.associateBy { s -> s.replay?.programId ?: "" }
                    }
                    completion()
                }
            }

            else -> {
                completion()
            }
        }
    }
}
