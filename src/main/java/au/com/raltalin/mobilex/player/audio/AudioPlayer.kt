package au.com.raltalin.mobilex.player.audio

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import au.com.raltalin.mobilex.foundation.utils.getAndroidContext
import au.com.raltalin.mobilex.player.MediaData
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays one [MediaData] at a time on the platform's [MediaPlayer], from the item's position, at the
 * chosen [PlaybackSpeed] (on-demand items only). Observers hear every second while playing and on
 * each change, at the end (natural, or by [stop]), when audio focus goes and comes back, and of
 * errors. Playing starts the app's [AudioService] for the media session and notification.
 */
class AudioPlayer(private val source: MediaSource?, private var speed: PlaybackSpeed) {

    interface Observer {
        fun onAudioUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) = Unit
        fun onAudioFinish(manually: Boolean) = Unit
        fun onAudioInterruptionBegan() = Unit
        fun onAudioInterruptionEnded() = Unit
        fun onAudioError(message: String?, errCode: Int) = Unit
    }

    private val observers = CopyOnWriteArrayList<Observer>()
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = Runnable { update() }
    private var engine: MediaPlayer? = null
    private var media: MediaData? = null
    private var prepared = false
    // Set while focus is lost for a while, so that stopping keeps the focus request for its return.
    private var interrupted = false

    private val audioManager get() = getAndroidContext()?.getSystemService(AudioManager::class.java)
    private val focus by lazy {
        AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(AudioAttributesCompat.Builder().setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).build())
            .setOnAudioFocusChangeListener(::onFocusChange)
            .build()
    }

    val playbackRate: Float get() = speed.speed
    val playing: Boolean get() = prepared && engine?.isPlaying == true
    var buffering = false
        private set

    init {
        AudioService.player = WeakReference(this)
    }

    fun addObserver(observer: Observer) {
        if (observer !in observers) observers += observer
    }

    internal fun removeObserver(observer: Observer) {
        observers -= observer
    }

    fun play(mediaData: MediaData?) {
        mediaData ?: return
        release()
        media = mediaData
        val engine = MediaPlayer().also { engine = it }
        // Keeps the CPU awake for audio that plays on with the screen off.
        getAndroidContext()?.let { engine.setWakeMode(it, PowerManager.PARTIAL_WAKE_LOCK) }
        engine.setOnPreparedListener { onPrepared() }
        engine.setOnCompletionListener { finish(false) }
        engine.setOnErrorListener { _, what, extra -> fail("Playback failed: $what/$extra", what) }
        engine.setOnInfoListener { _, what, _ ->
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> buffering = true
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> buffering = false
            }
            update()
            false
        }
        try {
            engine.setDataSource(mediaData.mediaUrl)
            buffering = true
            engine.prepareAsync()
        } catch (e: Exception) {
            fail(e.message, -1)
        }
    }

    fun pause() {
        if (playing) engine?.pause()
        media?.playing = false
        update()
    }

    /**
     * Continues a paused item; after a stop the item, or else the source's active one, plays again.
     */
    fun resume() {
        if (engine == null) return play(media ?: source?.active)
        if (prepared && !playing) start()
    }

    fun stop() {
        engine ?: return
        release()
        if (!interrupted) audioManager?.let { AudioManagerCompat.abandonAudioFocusRequest(it, focus) }
        media?.playing = false
        observers.forEach { it.onAudioFinish(true) }
    }

    fun seek(millis: Long) {
        val media = media?.takeUnless { it.isLive } ?: return
        // Before the item is prepared the position is kept and taken up when it starts.
        media.position = millis
        if (prepared) engine?.seekTo(millis.toInt())
        update()
    }

    fun setPlaybackSpeed(speed: PlaybackSpeed) {
        this.speed = speed
        if (playing) applySpeed()
    }

    /**
     * Stops, and ends the media service with its notification.
     */
    fun disconnect() {
        stop()
        getAndroidContext()?.let { context -> AudioService.intent(context)?.let(context::stopService) }
    }

    private fun onPrepared() {
        prepared = true
        buffering = false
        media?.takeIf { !it.isLive && it.position > 0 }?.let { engine?.seekTo(it.position.toInt()) }
        start()
    }

    private fun start() {
        val granted = audioManager?.let { AudioManagerCompat.requestAudioFocus(it, focus) } != AudioManager.AUDIOFOCUS_REQUEST_FAILED
        if (granted) {
            interrupted = false
            engine?.start()
            applySpeed()
            media?.playing = true
            getAndroidContext()?.let(AudioService::start)
        }
        update()
    }

    private fun applySpeed() {
        // Setting a rate also starts the platform player, so it is applied only while playing.
        if (media?.isLive == false) engine?.playbackParams = PlaybackParams().setSpeed(speed.speed)
    }

    private fun update() {
        handler.removeCallbacks(ticker)
        val media = media ?: return
        val position = engine?.takeIf { prepared }?.currentPosition?.toLong() ?: media.position
        val duration = media.duration?.let { engine?.takeIf { prepared }?.duration?.toLong()?.takeIf { it > 0 } ?: it } ?: -1L
        val playing = playing
        observers.forEach { it.onAudioUpdate(media, playing, position, duration) }
        if (playing) handler.postDelayed(ticker, 1000L)
    }

    private fun finish(manually: Boolean) {
        update()
        release()
        media?.apply { playing = false; position = 0L }
        observers.forEach { it.onAudioFinish(manually) }
    }

    private fun fail(message: String?, code: Int): Boolean {
        release()
        media?.playing = false
        observers.forEach { it.onAudioError(message, code) }
        return true
    }

    private fun release() {
        handler.removeCallbacks(ticker)
        engine?.release()
        engine = null
        prepared = false
        buffering = false
    }

    private fun onFocusChange(change: Int) {
        when (change) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                interrupted = true
                observers.forEach { it.onAudioInterruptionBegan() }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                interrupted = false
                observers.forEach { it.onAudioInterruptionBegan() }
            }
            AudioManager.AUDIOFOCUS_GAIN -> if (interrupted) {
                interrupted = false
                observers.forEach { it.onAudioInterruptionEnded() }
            }
        }
    }
}
