/*
 * Holds the state behind the episode screen and links it to the media adapter, observing it from
 * creation until onRelease. generateOptionsMenu stores the current track and list. togglePlay then
 * starts playback from that track, and adapter updates feed the playing dispatch. If togglePlay
 * runs before generateOptionsMenu, track is null and it reports false.
 */
package au.com.raltalin.mobilex.radio.modules.episode

import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.saw.pulse.Dispatch

import org.koin.core.component.inject

class EpisodeWrapper: Wrapper(), MediaAdapter.Observer {

    private val mediaAdapter: MediaAdapter by inject()
    private val userRepository: UserRepository by inject()

    /**
     * The initializer takes the adapter's current isPlaying, and onUpdate overwrites the value
     * afterwards.
     */
    val playing by lazy {
        obtain("playing") { dispatch ->
            dispatch.value = mediaAdapter.isPlaying
        }
    }

    private var track: Episode? = null
    private var episodes: List<Episode>? = null

    init {
        mediaAdapter?.addObserver(this)
    }

    internal fun getTracks(): Dispatch<List<Episode>>? =
        userRepository?.let { getTracks(it) }

    override fun onRelease() {
        super.onRelease()
        mediaAdapter?.removeObserver(this)
    }

    fun generateOptionsMenu(episodes: List<Episode>?): Dispatch<Pair<String?, List<MenuItem>?>> {
        val dispatch = Dispatch<Pair<String?, List<MenuItem>?>>()

        // The first episode becomes the current track; a null or empty list clears it.
        this.track = episodes?.firstOrNull()
        this.episodes = episodes

        val url = track?.url?.let {
            when (Device.osType) {
                OsType.Android -> it
                OsType.iOS -> Url.encode(it)
            }
        }?.takeIf { Url.from(it).scheme?.startsWith("http", true) == true }

        val menuItems = url?.let {
            mutableListOf<MenuItem>().apply {
                add(MenuItem(MenuItem.Type.ReadMore, url))

                // The transcript item is added only when transcripts are present and non-empty.
                if (!track?.audio?.transcripts.isNullOrEmpty()) add(MenuItem(MenuItem.Type.Transcript, track?.audio?.transcripts))
                // Fills the {EPISODE} and {URL} placeholders of the "share_track" text.
                val subject = Resource.getString("share_track")
                    .replace("{EPISODE}", track?.name ?: "")
                    .replace("{URL}", url)
                add(MenuItem(MenuItem.Type.Share, Pair(track?.name, subject)))
            }
        }

        // The date is sent even when the menu list is null.
        dispatch.value = Pair(track?.dateTime, menuItems)
        return dispatch
    }

    fun togglePlay(program: String?, uuid: String?, desc: String?): Dispatch<Boolean> {
        return obtain("play") { dispatch ->
            var play = false
            track?.let {
                // Yields -1 when the track is not in the list or the list is null, so nothing
                // plays.
                val position = episodes?.indexOfFirst { it.uuid == track?.uuid }?: -1
                if (position >= 0) {
                    // Plays from the track to the end; with 5 episodes and the track at index 2,
                    // indices 2 to 4 are queued.
                    val tracks = episodes?.subList(position, episodes?.count() ?: 0)
                    tracks?.let {
                        mediaAdapter?.playEpisode(it, mapOf("extra_program" to (program ?: ""), "extra_desc" to (desc ?: ""), "extra_uuid" to (uuid ?: "")))
                        play = true
                    }
                }
            }
            dispatch.value = play
        }
    }

    override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        // True only when the adapter's media id matches the current track and it is playing, so
        // another episode playing reports false.
        this.playing.value = this.track?.uuid == mediaData.id && playing
    }

}
