/*
 * Routes playback requests either to a cast device through the CastDelegate or to a local
 * AudioPlayer, and reports progress back to weakly held observers. Channel, catchup and episode
 * requests load tracks into MediaSource, compare the previously active item with the new first
 * track, and then either toggle or start playback; playEpisode tries castMedia first and falls
 * back to the local player. Player and cast callbacks flow into onUpdate, onFinish and onError,
 * which update MediaSource status, the two data-layer trackers and the observers. A sleep timer is
 * rechecked on playing updates and re-estimated from computed end times. Live channels on cast
 * fetch the on-air program and use a repeating scheduler to recast when the program changes.
 */
package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.millis
import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.player.audio.AudioPlayer
import au.com.raltalin.mobilex.player.audio.PlaybackSpeed
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.player.cast.CastStatus
import au.com.raltalin.mobilex.radio.analytics.AppAnalytics
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsVideoCast
import au.com.raltalin.mobilex.radio.data.Setting
import au.com.raltalin.mobilex.radio.data.getStatus
import au.com.raltalin.mobilex.radio.data.hasChannelChanged
import au.com.raltalin.mobilex.radio.data.playbackSpeed
import au.com.raltalin.mobilex.radio.data.setStatus
import au.com.raltalin.mobilex.radio.token.Tokenizer
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.userdata.UserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every dependency is nullable, and calls made through a null one are skipped, so playback
 * degrades to the local player or to no effect.
 */
class MediaAdapter internal constructor(
    private val fetcher: OnAirFetcher?,
    private val sleepTimer: SleepTimer?,
    private val delegate: CastDelegate?,
    private val mediaSource: MediaSource?,
    private val tokenizer: Tokenizer?,
): AudioPlayer.Observer, CastDelegate.Observer {

    /**
     * Read from the shared instance on each access rather than being cached.
     */
    private val userData get() = UserData.shared
    /**
     * Null when the shared analytics is not an AppAnalytics, and cast start/stop events are then
     * not tracked.
     */
    private val analytics by lazy { Analytics.shared as? AppAnalytics }

    /**
     * Created on first use with the stored playback speed, and registered so its callbacks reach
     * onAudioUpdate, onAudioFinish and the other overrides below.
     */
    private val player by lazy {
        AudioPlayer(mediaSource, userData.playbackSpeed).apply {
            addObserver(this@MediaAdapter)
        }
    }

    /**
     * Local playback and cast sessions each have their own tracker, so progress from one never
     * mixes into the other's data.
     */
    private val tracker by lazy { DataLayerTracker(mediaSource) }
    private val castTracker by lazy { DataLayerTracker(mediaSource) }
    private val channelScheduler by lazy { Scheduler() }
    /**
     * Observers are held weakly, so a dropped observer is skipped through get() returning null
     * instead of being kept alive here.
     */
    private val observers by lazy { mutableListOf<WeakRetain<Observer>>() }

    /**
     * The channel from the previous playChannel call, used to decide whether a new channel forces
     * playback.
     */
    private var currentChannel: Channel? = null
    private var pending: MediaData? = null

    /**
     * Program last cast for a live channel; a matching on-air program toggles playback instead of
     * recasting, and resetScheduler clears it.
     */
    private var programId: String? = null
    // Media waiting to be cast once the connecting session is ready
    private var castData: MediaData? = null
    // Whether local audio was playing when an interruption began
    private var resumeAfterInterruption = false

    internal val episodes get() = mediaSource?.episodes
    internal val catchups get() = mediaSource?.catchups
    internal val extra get() = mediaSource?.extra
    internal val active get() = mediaSource?.active

    internal var autoPlay: Boolean
        get() = userData.getStatus(Setting.AutoPlay)
        set(value) { userData.setStatus(Setting.AutoPlay, value) }

    /**
     * True while a cast session is connected or still connecting; most routing below picks the
     * cast path when this holds.
     */
    internal val isPreparing: Boolean get() = delegate?.run { connected || connecting } ?: false
    private val isCasting: Boolean get() = delegate?.status == CastStatus.Playing
    private val isFinished: Boolean get() = delegate?.status == CastStatus.Finished

    internal var shows
        get() = mediaSource?.shows
        set(value) { mediaSource?.shows = value }

    internal val history get() = mediaSource?.history
    /**
     * -1 when there is no media source.
     */
    val current: Long get() = mediaSource?.position ?: -1
    val playbackRate: Float get() = player.playbackRate

    /**
     * currentChannel is updated only after playback, so hasChannelChanged compares the new channel
     * against the previous one.
     */
    fun playChannel(channel: Channel?, extra: Map<String, String>? = null) {
        channel ?: return
        mediaSource?.setChannel(channel, extra)
        fetcher?.channel = channel
        playChannel(channel, forcePlay = channel.hasChannelChanged(currentChannel))
        history?.setChannel(channel)
        currentChannel = channel
    }

    /**
     * While casting, the on-air program is fetched and either toggled (same program) or cast again
     * with its title and image as extras; locally, the active item is compared with the first
     * track.
     */
    private fun playChannel(channel: Channel, forcePlay: Boolean? = false) {
        if (isPreparing) {
            fetcher?.request(mediaSource?.channel) { program ->
                val extra = mapOf("extra_title" to program?.title, "extra_image" to program?.imageUrl)
                programId?.let {
                    // Program ids are compared ignoring case, so "A" and "a" count as the same
                    // program and only toggle playback.
                    if (it.equals(program?.programId, true)) togglePlay(forcePlay) else {
                        programId = program?.programId
                        castMedia(channel.toMediaData(tokenizer, extra), true)
                        scheduleRefresh(channel, program?.millisLeft)
                    }
                } ?: run {
                    programId = program?.programId
                    castMedia(channel.toMediaData(tokenizer, extra), true)
                    scheduleRefresh(channel, program?.millisLeft)
                }
            }
        } else {
            val current = active
            val next = mediaSource?.getTracks()?.takeIf { it.isNotEmpty() }?.first()
            playTrack(current, next, forcePlay)
        }
    }

    /**
     * Discarding first leaves at most one refresh queued; the repeating task replays the channel
     * only while a cast session remains, and a null time schedules nothing.
     */
    private fun scheduleRefresh(channel: Channel, millis: Long?) {
        channelScheduler.discard()
        millis?.let {
            channelScheduler.enqueue(it, repeat = true) {
                if (isPreparing) playChannel(channel)
            }
        }
    }

    private fun resetScheduler() {
        programId = null
        channelScheduler.discard()
    }

    /**
     * active is read before the catchups are loaded, so playTrack compares the previous item with
     * the new first track.
     */
    fun playCatchup(catchups: List<Catchup>?, extra: Map<String, String>? = null) {
        val current = active
        mediaSource?.setCatchup(catchups, extra)
        resetScheduler()
        val next = mediaSource?.getTracks()?.takeIf { it.isNotEmpty() }?.first()
        playTrack(current, next)
    }

    fun playEpisode(episodes: List<Episode>?, extra: Map<String, String>? = null) {
        val current = active
        mediaSource?.setEpisodes(episodes, extra)
        resetScheduler()
        val next = mediaSource?.getTracks()?.takeIf { it.isNotEmpty() }?.first()
        playTrack(current, next)
    }

    /**
     * A matching id, compared ignoring case, toggles the current item; a different item refreshes
     * the sleep timer and starts; no track at all stops the player.
     */
    private fun playTrack(current: MediaData?, mediaData: MediaData?, forcePlay: Boolean? = false) {
        pending = null
        mediaData?.let {
            if (current?.id?.equals(mediaData.id, true) == true) {
                togglePlay(forcePlay)
                return
            }
            sleepTimer?.let { timer -> estimate(timer) }
            playEpisode(it)
        } ?: stop()
    }

    /**
     * When the timer is up, a live stream is stopped and on-demand audio paused, but only while
     * the player is playing; otherwise on-demand items with WhenEnds get their end time
     * re-estimated.
     */
    private fun checkSleepTimer() {
        active?.let { mediaData ->
            sleepTimer?.let { sleepTimer ->
                sleepTimer.takeIf { it.isTimeUp }?.let {
                    if (player.playing) if (mediaData.isLive) {
                        stop()
                    } else pause()
                    // Returns even when nothing was playing, so an expired timer skips the
                    // re-estimate below.
                    return
                }
            }
        }

        sleepTimer?.let { sleepTimer ->
            active?.let { mediaData ->
                if (!mediaData.isLive && sleepTimer.current == SleepOption.WhenEnds) {
                    estimate(sleepTimer)
                }
            }
        }
    }

    /**
     * Exceptions are logged here so a failing observer or tracker does not propagate back into the
     * player callback.
     */
    private fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long = -1, duration: Long = -1) {
        try {
            mediaSource?.setStatus(mediaData, position, duration)

            // An empty model is reported when no cast device is available.
            val model = delegate?.getDevice()?.model ?: ""
            val cast = AnalyticsVideoCast(model, castDeviceSelected = isPreparing)
            tracker.setData(mediaData, playing, position, cast)

            observers.forEach { observer ->
                observer.get()?.onUpdate(mediaData, playing, position, duration)
            }

            if (playing) checkSleepTimer()
        } catch (e: Exception) {
            Logger.e("Error updating status", e)
        }
    }

    /**
     * Only a natural finish of on-demand media is recorded in history and the tracker; manual
     * stops and live streams are not. Observers then get a final non-playing update from
     * MediaSource before onFinish.
     */
    private fun onFinish(manually: Boolean) {
        active?.let { mediaData ->
            (if (!manually && !mediaData.isLive) mediaData else null)?.let {
                history?.onFinish(it.id)
                tracker.onFinish()
            }
        }

        try {
            observers.forEach { observer ->
                active?.let { observer.get()?.onUpdate(it, false, position = mediaSource?.position ?: -1, duration = mediaSource?.duration ?: -1) }
                observer.get()?.onFinish(manually)
            }
        } catch (e: Exception) {
            Logger.e("Error updating status", e)
        }
    }

    private fun onError(message: String?, errCode: Int = 0) {
        try {
            observers.forEach { ref ->
                ref.get()?.onError(message, errCode)
            }
        } catch (e: Exception) {
            Logger.e("Error setting error status", e)
        }
    }

    /**
     * Duplicates are detected by equality with the still-referenced observer, so adding the same
     * one twice keeps one entry.
     */
    fun addObserver(observer: Observer?) {
        observer ?: return

        if (observers.none { it.get() == observer }) {
            observers.add(WeakRetain(observer))
        }
    }

    fun removeObserver(observer: Observer?) {
        observer ?: return

        observers.removeAll {
            val item = it.get()
            item == observer
        }
    }

    /**
     * With a cast session, this toggles the remote device; while local audio plays, live stops and
     * on-demand pauses, with forcePlay restarting the first track; when idle, the sleep timer is
     * refreshed and the first track is started with playing set.
     */
    fun togglePlay(forcePlay: Boolean? = false) {
        if (isPreparing) {
            if (isCasting) delegate?.pause() else delegate?.play()
        } else if (isPlaying) {
            mediaSource?.checkRecent()
            if (active?.isLive == true) stop() else pause()
            if (forcePlay == true) {
                playEpisode(mediaSource?.getTracks()?.firstOrNull())
            }
        } else {
            sleepTimer?.let { estimate(it) }
            playEpisode(mediaSource?.getTracks()?.firstOrNull()?.apply { playing = true })
        }
    }

    fun saveStatus() {
        mediaSource?.save()
    }

    /**
     * Live items take title, subtitle and image from the on-air triple, on-demand items from their
     * own fields; a blank title yields null.
     */
    fun getNowPlaying(): NowPlaying? {
        active?.let { mediaData ->
            val onAir = if (mediaData.isLive) fetcher?.getOnAir() else null
            val (title, subtitle, imageUrl) = onAir?.run {
                // A non-blank second value such as "Morning Show" becomes the localized "live"
                // string followed by " - Morning Show"; a blank one falls back to the active
                // subtitle.
                val hint = second?.takeIf { it.isNotBlank() }?.let { "${Resource.getString("live")} - $it" }
                Triple(first, hint ?: active?.subtitle, third)
            } ?: Triple(active?.title, active?.subtitle, active?.iconUrl)

            if (title.isNullOrBlank()) return null

            return NowPlaying(title ?: "", subtitle ?: "", imageUrl ?: "")
        }
        return null
    }

    fun estimate(completion: (millis: Long) -> Unit) {
        estimate(fetcher, completion)
    }

    /**
     * Episodes are summed in seconds converted to milliseconds, minus the position: 600 s and 300
     * s at position 120000 give now plus 780000 ms. Catchups sum their durations the same way.
     * Otherwise the on-air program end is used, and completion runs only if it lies in the future.
     */
    private fun estimate(fetcher: OnAirFetcher?, completion: (millis: Long) -> Unit) {
        mediaSource?.let { source ->
            source.episodes?.takeIf { it.isNotEmpty() }?.let {
                var duration = 0L
                it.forEach { episode ->
                    duration += TimeUnit.SECONDS.toMillis(episode.seconds ?: 0)
                }
                duration -= source.position
                completion(currentMillis + duration)
                return
            }

            source.catchups?.takeIf { it.isNotEmpty() }?.let {
                var duration = 0L
                it.forEach { catchup ->
                    duration += catchup.duration
                }
                duration -= source.position
                completion(currentMillis + duration)
                return
            }
        }

        // Reached only when there are no episodes or catchups; completion may never be called.
        fetcher?.request(mediaSource?.channel) { program ->
            program?.end?.let {
                val millis = it.millis
                if (millis > currentMillis) completion(millis)
            }
        }
    }

    /**
     * An estimation still in the future is recomputed for WhenEnds timers; one already past stops
     * the timer unless it is paused.
     */
    private fun estimate(sleepTimer: SleepTimer) {
        if (sleepTimer.estimation > currentMillis) {
            if (sleepTimer.current == SleepOption.WhenEnds) {
                estimate { time ->
                    sleepTimer.startTimer(time)
                }
            }
        } else if (!sleepTimer.paused) {
            sleepTimer.stopTimer(true)
        }
    }

    val isPlaying: Boolean get() = player.playing

    val isBuffering: Boolean get() = player.buffering

    /**
     * Launched on the main dispatcher; the local player is used only when castMedia reports that
     * the cast path did not take the media. Null media does nothing.
     */
    fun playEpisode(mediaData: MediaData?) {
        CoroutineScope(Dispatchers.Main).launch {
            val media = mediaData ?: return@launch
            media.listenerId()
            val started = castMedia(media, true)
            if (!started) {
                player.play(media)
            }
        }
    }

    fun stop() {
        player.stop()
    }

    fun pause() {
        player.pause()
        tracker.onPause()
    }

    fun resume() {
        player.resume()
    }

    fun setPlaybackSpeed(playbackSpeed: PlaybackSpeed) {
        player.setPlaybackSpeed(playbackSpeed)
    }

    fun seek(toMillis: Long) {
        player.seek(toMillis)
    }

    fun disconnect() {
        player.disconnect()
    }

    override fun onAudioUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        super.onAudioUpdate(mediaData, playing, position, duration)
        onUpdate(mediaData, playing, position, duration)
    }

    override fun onAudioFinish(manually: Boolean) {
        super.onAudioFinish(manually)
        onFinish(manually)
    }

    /**
     * Remembers whether local audio, not a cast session, was playing, before stopping it.
     */
    override fun onAudioInterruptionBegan() {
        super.onAudioInterruptionBegan()
        resumeAfterInterruption = player.playing && !isPreparing
        stop()
    }

    /**
     * The flag is cleared before returning, so a repeated end callback cannot replay twice; the
     * active item is replayed and sought back to the saved position.
     */
    override fun onAudioInterruptionEnded() {
        super.onAudioInterruptionEnded()
        val shouldResume = resumeAfterInterruption && !isPreparing
        resumeAfterInterruption = false
        if (!shouldResume) return
        CoroutineScope(Dispatchers.Main).launch {
            player.play(active)
            seek(current)
        }
    }

    override fun onAudioError(message: String?, errCode: Int) {
        super.onAudioError(message, errCode)
        onError(message, errCode)
    }

    /**
     * Media parked while connecting takes priority over the active item. Live items replay their
     * channel, which now takes the cast path; the cast start is tracked, the parked media cleared
     * and local playback paused.
     */
    override fun onCastConnect(sessionId: String?) {
        super.onCastConnect(sessionId)

        val device = delegate?.getDevice()
        Logger.d("${this.simpleName}: onCastConnect -> $sessionId, device: ${device?.id}, ${device?.address}, ${device?.name}, ${device?.model}, ${device?.version}")

        val parked = this.castData
        (parked ?: active)?.let {
            if (it.isLive) (fetcher?.channel ?: mediaSource?.channel)?.let { channel ->
                playChannel(channel)
            } else {
                // Cast autoplays when the media was parked for this session or local audio was
                // playing.
                castMedia(it, parked != null || player.playing)
            }
            try {
                observers.forEach { ref ->
                    ref.get()?.onCastUpdate(it, true)
                }
            } catch (e: Exception) {
                Logger.e("Error updating cast status", e)
            }
        }

        val mediaData = parked ?: active

        val model = device?.model ?: ""
        val cast = AnalyticsVideoCast(model, castDeviceSelected = true)
        castTracker.getAudioData(mediaData, cast)?.run {
            analytics?.trackAudioEvent(AnalyticsType.MediaCastStarted, this)
        }

        // castMedia already clears castData when it starts, so the parked value was captured above
        // before the calls that could reset it.
        this.castData = null

        // Pausing local audio here keeps it from playing on the phone and the cast device at the
        // same time.
        if (player.playing) player.pause()
    }

    override fun onCastResume(sessionId: String?) {
        super.onCastResume(sessionId)
        try {
            observers.forEach { ref ->
                ref.get()?.onCastUpdate(active, true)
            }
        } catch (e: Exception) {
            Logger.e("Error updating cast status", e)
        }
    }

    /**
     * Marks the source as off cast, reports the active item as stopped at position 0, notifies the
     * cast ended, tracks the stop and clears the live refresh schedule.
     */
    override fun onCastDisconnect() {
        super.onCastDisconnect()
        mediaSource?.isOnCast = false
        mediaSource?.cleanCache()
        try {
            active?.let {
                observers.forEach { ref ->
                    ref.get()?.onUpdate(it, false, 0, it.duration ?: 0)
                }
            }
        } catch (e: Exception) {
            Logger.e("Error updating status", e)
        }
        try {
            observers.forEach { ref ->
                ref.get()?.onCastUpdate(active, false)
            }
        } catch (e: Exception) {
            Logger.e("Error updating cast status", e)
        }
        castTracker.getAudioData(active)?.run {
            analytics?.trackAudioEvent(AnalyticsType.MediaCastStopped, this)
        }
        resetScheduler()
    }

    /**
     * A finished status closes the cast tracker; other statuses update it with the device model,
     * and observers get the cast progress and whether it is playing.
     */
    override fun onCastUpdate(status: CastStatus, contentUrl: String?, progress: Long, duration: Long) {
        super.onCastUpdate(status, contentUrl, progress, duration)
        active?.let {
            if (isFinished) castTracker.onFinish() else {
                val model = delegate?.getDevice()?.model ?: ""
                val cast = AnalyticsVideoCast(model, castDeviceSelected = isPreparing)
                castTracker.setData(it, isCasting, progress, cast)
            }
            try {
                observers.forEach { ref ->
                    ref.get()?.onUpdate(it, isCasting, progress, duration)
                }
            } catch (e: Exception) {
                Logger.e("Error updating status", e)
            }
        }
    }

    /**
     * Returns true when the delegate took the media, either cast at once when connected or parked
     * in castData while connecting; false when there is no delegate or no session, so callers fall
     * back to the local player.
     */
    private fun castMedia(media: MediaData, autoPlay: Boolean = false): Boolean {
        castData = null

        delegate?.let {
            if (it.connected) {
                it.cast(media, autoPlay = autoPlay, forceLoad = true)
                mediaSource?.isOnCast = true
            } else if (it.connecting) {
                castData = media
            } else {
                return false
            }
            return true
        }
        return false
    }

    /**
     * Registers this adapter for cast callbacks with a 1000 ms interval.
     */
    fun addCastCallbacks() {
        delegate?.addObserver(this)
        delegate?.register(intervalMillis = 1000)
    }

    fun saveOnAirMediaData(latestMediaData: MediaData) {
        mediaSource?.saveOnAirMediaData(latestMediaData)
    }

    /**
     * Every method has a no-op default, so an observer overrides only the events it needs.
     */
    interface Observer {
        fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long = -1, duration: Long = -1) = Unit
        fun onCastUpdate(mediaData: MediaData?, connected: Boolean = false) = Unit
        fun onFinish(manually: Boolean) = Unit
        fun onError(message: String?, errCode: Int = 0) = Unit
    }
}
