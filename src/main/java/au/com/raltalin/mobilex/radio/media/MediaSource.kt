/*
 * Holds one playlist, built from a list of episodes, a list of catchups or a single channel, and
 * hands it to the player as media tracks. Each setter first clears the old content through reset,
 * stamps sourceVersion with the current time and deletes the cached copy in user data; the episode
 * and catchup setters then save again. getTracks rebuilds the track list lazily, only when
 * destVersion no longer matches sourceVersion. setStatus records playback progress and trims
 * episodes that come before the playing one, and checkRecent passes interrupted items to history.
 */
package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.data.safeFirstOrNull
import au.com.raltalin.mobilex.radio.token.Tokenizer
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.userdata.UserData

private const val kPlaylistKey = "media_playlist_cache_key"

class MediaSource internal constructor(
    internal val history: History? = null,
    private val tokenizer: Tokenizer,
) : au.com.raltalin.mobilex.player.audio.MediaSource() {

    // restored from the cache on first access
    val episodes: MutableList<Episode> by lazy { mutableListOf<Episode>().also { load(it) } }
    val catchups: MutableList<Catchup> by lazy { mutableListOf() }

    var channel: Channel? = null
        private set
    var extra: Map<String, String>? = null
        private set

    private var index: Int = 0

    var position: Long = -1L
        private set
    var duration: Long = -1L
        private set
    internal var isOnCast = false
    internal var shows: Map<String, Show>? = null
        set(value) {
            // Zeroing destVersion makes the next getTracks call rebuild the tracks, even though
            // sourceVersion has not changed.
            destVersion = 0L
            field = value
        }
    override var playlist: List<MediaData>
        set(value) {
            super.playlist = value
        }
        get() = getTracks().ifEmpty { null }?.subList(0, 1) ?: emptyList()

    override var onAirMediaData: MediaData? = null

    private val entities: MutableList<MediaData> by lazy { mutableListOf() }
    fun getTracks(): List<MediaData> {
        updateEntitiesIfNeeded()
        return this.entities
    }

    private val userData get() = UserData.shared

    private var sourceVersion = 0L
    private var destVersion = 0L

    // rebuilds the tracks from episodes, else catchups, else the channel
    private fun updateEntitiesIfNeeded() {

        // A destVersion of 0 means the tracks were never built or were invalidated, so the list is
        // rebuilt even when both versions are 0.
        if (destVersion != 0L && sourceVersion == destVersion) return

        entities.clear()
        // The cache is read again on every rebuild, and a cache that holds data also overwrites
        // position, extra, catchups and channel.
        load(episodes)
        episodes.ifEmpty { null }?.also { list ->
            entities.addAll(list.map { episode ->
                episode.toMediaData(episode.podcastSeries
                    ?.safeFirstOrNull()?.leadImage)
            })
        } ?: catchups.ifEmpty { null }?.also { list ->
            entities.addAll(list.map { catchup ->
                catchup.toMediaData(extra?.get("extra_image"))
            })
        } ?: channel?.also { channel ->
            entities.add(channel.toMediaData(tokenizer))
        }
        // Matching the versions keeps later calls from rebuilding until a setter or reset changes
        // one of them.
        destVersion = sourceVersion
    }

    fun setChannel(
        channel: Channel?,
        extra: Map<String, String>? = null
    ) {
        reset()
        // Using the current time as the version makes it differ from the value stored by the last
        // rebuild.
        sourceVersion = currentMillis
        this.channel = channel
        this.extra = extra
        cleanCache()
    }

    fun setEpisodes(
        episodes: List<Episode>?,
        extra: Map<String, String>? = null
    ) {

        // This must run before reset, while the interrupted track is still the active one and can
        // be matched in episodes.
        checkRecent(position)
        reset()
        sourceVersion = currentMillis
        this.episodes.addAll(episodes.orEmpty())
        this.extra = extra
        cleanCache()
        // save writes nothing when the new list is empty, so empty or null input leaves no cache
        // behind.
        save()
    }

    fun setCatchup(
        catchups: List<Catchup>?,
        extra: Map<String, String>? = null
    ) {

        checkRecent(position)
        reset()
        sourceVersion = currentMillis
        this.catchups.addAll(catchups.orEmpty())
        this.extra = extra
        cleanCache()
        save()
    }

    fun setStatus(
        current: MediaData?,
        position: Long,
        duration: Long,
        finishing: Boolean = false
    ) {

        if (finishing) {
            episodes.clear()
            cleanCache()
        } else {
            current?.let { active ->
                this.position = position
                this.duration = duration
                // A position is stored on the track only when the track reports a duration above
                // zero.
                if ((active.duration ?: 0L) > 0) {
                    active.position = position
                }
                if (active.playing) {

                    // example: remove 2 episodes if 3rd episode is playing
                    episodes.indexOfFirst {
                        it.uuid == active.id
                    }.takeIf {
                        // An index of 0 means the playing episode is already first, and -1 means
                        // it was not found; both leave the list as it is.
                        it > 0
                    }?.also { offset ->

                        (0 until offset).forEach { _ ->
                            episodes.removeAt(0)
                        }
                    }
                }
            }
        }
    }

    override val active: MediaData?
        get() = getTracks().safeFirstOrNull()

    override var current: String
        set(value) {
            // An unknown id falls back to index 0, the first track.
            index = getTracks().indexOfFirst {
                it.id == value
            }.takeIf { it >= 0 } ?: 0
        }
        get() = getTracks().getOrNull(index)?.id.orEmpty()


    override fun search(
        query: String,
        params: Map<String, Any>
    ): List<MediaData> {

        // Matches on the whole id, ignoring case, and does not use params.
        return getTracks().filter { item ->
            item.id.equals(query, ignoreCase = true)
        }
    }

    fun cleanCache() {

        userData.delete(kPlaylistKey)
    }

    fun save(clear: Boolean = false) {

        // The unset value -1 is stored as 0.
        val savedPosition = position.takeIf { it >= 0L } ?: 0L

        // A channel alone is cached only while isOnCast is true.
        if (episodes.isNotEmpty() ||
            catchups.isNotEmpty() ||
            (channel != null && isOnCast)
        ) {

            Caching(
                episodes = episodes,
                catchups = catchups,
                channel = channel,
                position = savedPosition,
                version = sourceVersion,
                extra = extra
            ).let { caching ->

                userData.setString(serialize(caching), kPlaylistKey)
            }
        }

        if (clear) {

            checkRecent(savedPosition)
            reset()
        }
    }

    internal fun checkRecent(current: Long = position) {

        // Only an interrupted active track is recorded. The episode is matched by uuid and the
        // catchup by audioUrl, and either match may be null.
        active?.takeIf { it.interrupted }?.let { active ->

            history?.addEntry(
                episodes.safeFirstOrNull { it.uuid == active.id },
                catchups.safeFirstOrNull { it.audioUrl == active.id },
                current
            )
        }
    }

    private fun load(dest: MutableList<Episode>) {

        // A blank stored string means there is nothing cached, so all state stays as it is.
        userData.getString(kPlaylistKey, "")
            .takeIf { it.isNotBlank() }
            ?.deserialize<Caching?>()
            ?.let { caches ->

                // cached episodes
                caches.episodes?.let { cached ->
                    dest.clear()
                    dest.addAll(cached)
                }

                sourceVersion = caches.version
                extra = caches.extra
                position = caches.position
                caches.catchups?.let { cached ->
                    catchups.clear()
                    catchups.addAll(cached)
                }
                caches.channel?.let { cached ->
                    channel = cached
                }
            }
    }

    private fun reset() {

        channel = null
        catchups.clear()
        episodes.clear()
        onAirMediaData = null
        extra = null
        entities.clear()
        // Forces the next getTracks call to rebuild from the cleared sources.
        destVersion = 0
    }

    fun saveOnAirMediaData(onAirMediaData: MediaData) {

        this.onAirMediaData = onAirMediaData
    }

}
