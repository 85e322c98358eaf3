/*
 * Drives playback on a cast receiver by reading the Cast framework's current session and remote
 * media client live, on every access. Only the observers and the progress interval are kept here.
 * register installs a session listener. On each session start or resume, that listener attaches a
 * progress listener to the session's client. Each progress tick maps the client's player state
 * into a CastStatus before notifying observers. Commands do nothing and status is null while no
 * session exists.
 */
package au.com.raltalin.mobilex.player.cast

import android.content.Context
import android.net.Uri
import au.com.raltalin.mobilex.player.MediaData
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays media on a Google Cast receiver through the Cast framework's current session. After
 * [register], observers hear when a session connects, resumes or ends, and the receiver's status and
 * progress every interval. Where the Cast framework can't start (no Google Play services) nothing
 * ever connects.
 */
open class CastDelegate(private val context: Context) {

    /**
     * Fields are copied from the session's cast device; address is the host address text of its
     * inet address, and any field may be null.
     */
    class Device(val id: String?, val address: String?, val name: String?, val model: String?, val version: String?)

    /**
     * The default bodies let an observer implement only the events it needs.
     */
    interface Observer {
        fun onCastConnect(sessionId: String?) = Unit
        fun onCastResume(sessionId: String?) = Unit
        fun onCastDisconnect() = Unit
        fun onCastUpdate(status: CastStatus, contentUrl: String?, progress: Long, duration: Long) = Unit
    }

    /**
     * Copy-on-write, so an observer can be added while a callback is iterating the list.
     */
    private val observers = CopyOnWriteArrayList<Observer>()
    /**
     * Built on first use. If getSharedInstance throws, null is cached and every property below
     * stays empty for good.
     */
    private val castContext by lazy { runCatching { CastContext.getSharedInstance(context) }.getOrNull() }
    private val session: CastSession? get() = castContext?.sessionManager?.currentCastSession
    private val client: RemoteMediaClient? get() = session?.remoteMediaClient
    /**
     * One second by default until register sets it; each progress listener attached later uses
     * this interval.
     */
    private var intervalMillis = 1000L

    val connected: Boolean get() = session?.isConnected == true
    val connecting: Boolean get() = session?.isConnecting == true
    /**
     * Null without a client. Playing, paused, buffering and loading map directly. Any other state
     * counts as Finished only when the idle reason says the media ran to its end, and otherwise as
     * Idle.
     */
    val status: CastStatus? get() = client?.run {
        when (playerState) {
            MediaStatus.PLAYER_STATE_PLAYING -> CastStatus.Playing
            MediaStatus.PLAYER_STATE_PAUSED -> CastStatus.Paused
            MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.PLAYER_STATE_LOADING -> CastStatus.Buffering
            else -> if (idleReason == MediaStatus.IDLE_REASON_FINISHED) CastStatus.Finished else CastStatus.Idle
        }
    }

    fun getDevice(): Device? = session?.castDevice?.run {
        Device(deviceId, inetAddress?.hostAddress, friendlyName, modelName, deviceVersion)
    }

    fun play() {
        client?.play()
    }

    fun pause() {
        client?.pause()
    }

    fun addObserver(observer: Observer) {
        // Adding the same observer twice has no effect.
        if (observer !in observers) observers += observer
    }

    fun register(intervalMillis: Long) {
        this.intervalMillis = intervalMillis
        castContext?.sessionManager?.addSessionManagerListener(listener, CastSession::class.java)
        // A session already connected when register runs gets its progress listener here, because
        // the session listener only hears events that come later.
        session?.let(::listen)
    }

    /**
     * Loads [media] on the receiver from its position, unless the receiver already holds it and
     * [forceLoad] is not set, in which case [autoPlay] only plays it.
     */
    fun cast(media: MediaData, autoPlay: Boolean, forceLoad: Boolean) {
        val client = client ?: return
        // Matches the receiver's loaded content id against the media id. For example, casting the
        // same id again with forceLoad false and autoPlay true just resumes it at its current
        // position.
        if (!forceLoad && client.mediaInfo?.contentId == media.id) {
            if (autoPlay) client.play()
            return
        }
        // Title and subtitle default to empty. Artist and image come from the metadata map only
        // when those entries are strings, and a cast image url takes precedence over the icon url.
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK).apply {
            putString(MediaMetadata.KEY_TITLE, media.title.orEmpty())
            putString(MediaMetadata.KEY_SUBTITLE, media.subtitle.orEmpty())
            (media.metadata["String_key_artist"] as? String)?.let { putString(MediaMetadata.KEY_ARTIST, it) }
            ((media.metadata["String_key_cast_img_url"] as? String) ?: media.iconUrl)?.let { addImage(WebImage(Uri.parse(it))) }
        }
        // A non-null HLS segment format marks the content as HLS and sets that format; otherwise
        // the content is sent as MPEG audio. Live media is streamed live, all other media
        // buffered.
        val info = MediaInfo.Builder(media.id)
            .setContentUrl(media.mediaUrl)
            .setStreamType(if (media.isLive) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(if (media.hlsSegmentFormat != null) "application/x-mpegURL" else "audio/mpeg")
            .apply { media.hlsSegmentFormat?.let(::setHlsSegmentFormat) }
            .setMetadata(metadata)
            .build()
        // Live streams start at 0, while other media resume from their stored position.
        val position = if (media.isLive) 0L else media.position
        client.load(MediaLoadRequestData.Builder().setMediaInfo(info).setAutoplay(autoPlay).setCurrentTime(position).build())
    }

    private fun listen(session: CastSession) {
        session.remoteMediaClient?.addProgressListener(progress, intervalMillis)
    }

    /**
     * Ticks are dropped while there is no status. Each observer gets the current client's content
     * url together with the progress and duration.
     */
    private val progress = RemoteMediaClient.ProgressListener { progress, duration ->
        val status = status ?: return@ProgressListener
        observers.forEach { it.onCastUpdate(status, client?.mediaInfo?.contentUrl, progress, duration) }
    }

    private val listener = object : SessionManagerListener<CastSession> {
        // Start and resume both attach progress; start passes the framework's session id, while
        // resume reads it from the session.
        override fun onSessionStarted(session: CastSession, sessionId: String) {
            listen(session)
            observers.forEach { it.onCastConnect(sessionId) }
        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            listen(session)
            observers.forEach { it.onCastResume(session.sessionId) }
        }

        // A failed start is reported to observers the same way as an ended session. The other
        // transitions are ignored.
        override fun onSessionEnded(session: CastSession, error: Int) = observers.forEach { it.onCastDisconnect() }
        override fun onSessionStartFailed(session: CastSession, error: Int) = observers.forEach { it.onCastDisconnect() }
        override fun onSessionStarting(session: CastSession) = Unit
        override fun onSessionEnding(session: CastSession) = Unit
        override fun onSessionResuming(session: CastSession, sessionId: String) = Unit
        override fun onSessionResumeFailed(session: CastSession, error: Int) = Unit
        override fun onSessionSuspended(session: CastSession, reason: Int) = Unit
    }
}
