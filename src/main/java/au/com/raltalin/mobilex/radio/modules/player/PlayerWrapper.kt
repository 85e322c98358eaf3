/*
 * Turns the MediaAdapter's observer callbacks into the four dispatches the player view watches:
 * media, update, next and timer. onUpdate splits live from on-demand. On-demand goes through show.
 * Live first asks the on-air fetcher and then goes through showLive, which builds its own
 * MediaData from the program. The fields shown and program remember what was last sent, so
 * per-second callbacks re-send media only when the item or its playing state changes. refresh,
 * onCastUpdate and showLive clear shown to force a resend. The wrapper registers as an observer
 * when it is created, and onRelease must run to unregister it.
 */
package au.com.raltalin.mobilex.radio.modules.player

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.millis
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.foundation.utils.toTimeLabel
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.player.audio.PlaybackSpeed
import au.com.raltalin.mobilex.radio.data.playbackSpeed
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.media.OnAirFetcher
import au.com.raltalin.mobilex.radio.media.PlayerHelper.shouldSeek
import au.com.raltalin.mobilex.radio.media.SleepTimer
import au.com.raltalin.mobilex.radio.media.endTime
import au.com.raltalin.mobilex.radio.media.progress
import au.com.raltalin.mobilex.radio.media.startTime
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.common.models.MediaType
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.common.models.toTrackItem
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

/**
 * skip adds 30 s to mediaAdapter.current and takes 15 s off it, both in milliseconds.
 */
private val kForwardMillis = TimeUnit.SECONDS.toMillis(30)
private val kBackwardMillis = TimeUnit.SECONDS.toMillis(15)

/**
 * What the player shows of the MediaAdapter's active item: the item (a live stream as the program
 * on air), its progress every second, what comes next in the queue (or on air), and whether a sleep
 * timer runs. With autoplay on, an episode that ends by itself is followed by the next one.
 */
class PlayerWrapper : Wrapper(), MediaAdapter.Observer {

    // For on-demand items, progress is position * 100 / length. For live items it is the program's
    // own progress, and sharable is false.
    class Update(val progress: Int, val startTime: String?, val endTime: String?, val sharable: Boolean, val loading: Boolean)

    private val mediaAdapter: MediaAdapter by inject()
    private val sleepTimer: SleepTimer by inject()
    private val fetcher: OnAirFetcher by inject()
    private val feedsRepository: FeedsRepository by inject()
    private val userRepository: UserRepository by inject()

    // Each dispatch is obtained by name through obtain on first access, not at construction.
    val media: Dispatch<MediaData?> by lazy { obtain("media") }
    val update: Dispatch<Update> by lazy { obtain("update") }
    val next: Dispatch<TrackItem?> by lazy { obtain("next") }
    val timer: Dispatch<Boolean> by lazy { obtain("timer") }

    // The MediaData last sent on media, with its playing flag set. Null means the next update must
    // send it again.
    private var shown: MediaData? = null
    // The program on air last fetched for a live stream. A different programId tells showLive to
    // reload next from the schedule.
    private var program: Program? = null

    // The value lives in the MediaAdapter, not here. onFinish reads it to decide whether the next
    // episode starts.
    var autoPlay: Boolean
        get() = mediaAdapter.autoPlay
        set(value) { mediaAdapter.autoPlay = value }

    // The stored speed's enum name, lowercased, with an ic_ prefix.
    val speedIcon: String get() = userData.playbackSpeed.iconName

    init {
        // Registered at construction, so callbacks arrive before any view calls refresh.
        mediaAdapter.addObserver(this)
    }

    override fun onRelease() {
        super.onRelease()
        mediaAdapter.removeObserver(this)
    }

    override fun resume() {
        super.resume()
        // Resending on resume gives a returning view the current item even when no callback comes.
        refresh()
    }

    /** Shows the active item again, e.g. to the other player view after the sheet moved. */
    fun refresh() {
        val active = mediaAdapter.active ?: return
        // With shown cleared, show and showLive treat the item as new, so media and next go out
        // even when nothing changed.
        shown = null
        // An item without a duration passes -1. onUpdate then falls back to the item's duration,
        // here also absent, and finally to 0.
        onUpdate(active, mediaAdapter.isPlaying, mediaAdapter.current, active.duration ?: -1)
    }

    fun togglePlay() = mediaAdapter.togglePlay()

    fun skip(forward: Boolean) {
        // A live stream or no active item returns without seeking.
        val active = mediaAdapter.active?.takeUnless { it.isLive } ?: return
        val to = if (forward) mediaAdapter.current + kForwardMillis else mediaAdapter.current - kBackwardMillis
        // With a positive duration the target is clamped into 0..duration; otherwise it is only
        // kept at or above 0. At 10 s, going back seeks to 0. At 3:50 of a 4:00 episode, going
        // forward seeks to 4:00.
        mediaAdapter.seek(active.duration?.takeIf { it > 0 }?.let { to.coerceIn(0L, it) } ?: to.coerceAtLeast(0L))
    }

    /** [percent] of the on-demand item's length, while it plays. */
    fun scrub(percent: Int) {
        // Integer maths turns percent into milliseconds: 50 percent of 180000 ms gives 90000.
        // shouldSeek then decides whether seek is called.
        val duration = mediaAdapter.active?.takeUnless { it.isLive }?.duration ?: return
        (duration * percent / 100).shouldSeek(duration, mediaAdapter.isPlaying) { mediaAdapter.seek(it) }
    }

    /** Moves on to the next speed, after the fastest back to the slowest, and keeps it. */
    fun nextSpeed(): String {
        val speeds = PlaybackSpeed.entries
        // The modulo wraps the last of N entries back to ordinal 0.
        val speed = speeds[(userData.playbackSpeed.ordinal + 1) % speeds.size]
        // Stored before it is applied, so speedIcon reads the new speed right away.
        userData.playbackSpeed = speed
        mediaAdapter.setPlaybackSpeed(speed)
        return speed.iconName
    }

    /** Plays the queue from [item] on. */
    fun playTrack(item: TrackItem?) {
        val episodes = mediaAdapter.episodes?.toList().orEmpty()
        // A null item, a missing queue or an unknown id returns without playing. drop(index) puts
        // the item first: index 2 of 5 plays the last three.
        val index = episodes.indexOfFirst { it.uuid == item?.id }.takeIf { it >= 0 } ?: return
        mediaAdapter.playEpisode(episodes.drop(index), mediaAdapter.extra)
    }

    /**
     * Keeps the queued episode of [item] for the episode pop-up; false when it is none.
     */
    fun holdTrack(item: TrackItem?): Boolean {
        // A null item or an absent queue gives false and stores nothing.
        val episode = mediaAdapter.episodes?.firstOrNull { it.uuid == item?.id } ?: return false
        setTracks(userRepository, listOf(episode))
        return true
    }

    // Only a live item's id is returned. It is null for on-demand audio or when nothing is active.
    val channelId: String? get() = mediaAdapter.active?.takeIf { it.isLive }?.id

    /** The active episode's read-more link and share text; none for live and catch-up audio. */
    fun getOptions(): List<MenuItem> {
        val episode = mediaAdapter.episodes?.firstOrNull { it.uuid == mediaAdapter.active?.id } ?: return emptyList()
        // A link that does not start with http, in any case, also gives no options.
        val url = episode.url?.takeIf { it.startsWith("http", true) } ?: return emptyList()
        // The share_track text's {EPISODE} and {URL} placeholders are filled; an episode without a
        // name leaves its placeholder empty.
        val subject = Resource.getString("share_track").replace("{EPISODE}", episode.name ?: "").replace("{URL}", url)
        return listOf(MenuItem(MenuItem.Type.ReadMore, url), MenuItem(MenuItem.Type.Share, Pair(episode.name, subject)))
    }

    override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        if (mediaData.isLive) {
            // A live item shows nothing until the fetcher answers for fetcher.channel. The answer
            // may come after the timer line below has run.
            fetcher.request(fetcher.channel) { program -> showLive(mediaData, playing, program) }
        } else {
            show(mediaData, playing)
            // The callback's duration is used when positive, else the item's, else 0. A length of
            // 0 makes progress 0 instead of dividing by zero. Position 45000 of 180000 gives 25.
            val length = duration.takeIf { it > 0 } ?: mediaData.duration ?: 0L
            update.value = Update(
                progress = if (length > 0) (position * 100 / length).toInt() else 0,
                startTime = position.coerceAtLeast(0).toTimeLabel(),
                endTime = length.toTimeLabel(),
                sharable = true,
                loading = mediaAdapter.isBuffering
            )
        }
        // The timer counts as on while its estimated end is still ahead or while it is paused.
        timer.value = sleepTimer.estimation > currentMillis || sleepTimer.paused
    }

    override fun onFinish(manually: Boolean) {
        // Each open player hears the end; only the first one, which still sees the ended item as
        // active, moves the queue on.
        val ended = shown?.takeUnless { it.isLive } ?: return
        val episodes = mediaAdapter.episodes?.toList().orEmpty()
        // Playback is left alone after a manual finish, with autoplay off, when another item is
        // already active, or when the queue holds one episode. Otherwise index 0, taken as the
        // ended one, is dropped and the rest play.
        if (!manually && autoPlay && mediaAdapter.active?.id == ended.id && episodes.size > 1) {
            mediaAdapter.playEpisode(episodes.drop(1), mediaAdapter.extra)
        }
    }

    override fun onCastUpdate(mediaData: MediaData?, connected: Boolean) {
        // The item is sent again after a cast change. A null item sends nothing.
        shown = null
        mediaData?.let { onUpdate(it, mediaAdapter.isPlaying, mediaAdapter.current, it.duration ?: -1) }
    }

    private fun show(mediaData: MediaData, playing: Boolean) {
        val changed = shown?.id != mediaData.id
        // The same item with the same playing state returns early, so steady ticks send only
        // update.
        if (!changed && shown?.playing == playing) return
        // The incoming MediaData is itself marked and kept, not copied.
        shown = mediaData.also { it.playing = playing }
        media.value = mediaData
        // next changes only with the item. It is the second queued episode, else the second
        // catch-up, else null. Index 1 matches onFinish, which drops index 0.
        if (changed) next.value = mediaAdapter.episodes?.getOrNull(1)?.toTrackItem(false)
            ?: mediaAdapter.catchups?.getOrNull(1)?.toTrackItem()
    }

    // A live stream shows the program on air, its times and how far it has gone.
    private fun showLive(mediaData: MediaData, playing: Boolean, program: Program?) {
        // A new program on air, or another channel, reloads next. shown is cleared so the rebuilt
        // media goes out below.
        if (program?.programId != this.program?.programId || shown?.id != mediaData.id) {
            this.program = program
            shown = null
            feedsRepository.getSchedule(mediaData.id) { programs ->
                next.value = programs?.firstOrNull { it.start.millis >= (program?.end?.millis ?: currentMillis) }
                    ?.toTrackItem(mediaData.subtitle)
            }
        }
        if (shown?.id != mediaData.id || shown?.playing != playing) {
            // A fresh MediaData is built instead of changing the adapter's. Its title and image
            // come from the program when there is one, else from the stream.
            shown = MediaData.Builder(mediaData.mediaUrl, mediaData.id)
                .setTitle(program?.title ?: mediaData.title)
                .setSubtitle(mediaData.subtitle)
                .addImage(program?.imageUrl ?: mediaData.iconUrl)
                .build().also {
                    it.playing = playing
                    it.startTime = program?.start?.millis?.toTime
                    it.endTime = program?.end?.millis?.toTime
                    it.progress = program?.progress ?: 0
                }
            media.value = shown
        }
        // Sent on every live callback. Its progress and times are the program's, not the playback
        // position's.
        update.value = Update(program?.progress ?: 0, program?.start?.millis?.toTime, program?.end?.millis?.toTime, false, mediaAdapter.isBuffering)
    }

    // dateTime joins the start and end times in toTime form. The channel, when given, becomes the
    // description.
    private fun Program.toTrackItem(channel: String?) = TrackItem(
        id = programId,
        title = title,
        dateTime = "${start.millis.toTime} - ${end.millis.toTime}",
        description = channel.orEmpty(),
        clickable = true,
        startMillis = start.millis,
        endMillis = end.millis,
        iconUrl = imageUrl,
        mediaType = MediaType.LIVE
    )

    private val PlaybackSpeed.iconName get() = "ic_" + name.lowercase()
}
