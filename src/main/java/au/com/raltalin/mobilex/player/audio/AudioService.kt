/*
 * Connects the shared audio player to Android's media framework. A MediaSessionCompat receives
 * transport commands and forwards them to the player. The service also observes the player and
 * turns each update into session playback state, metadata and a notification. The player is
 * reached only through the weak reference in the companion; if that reference is unset when
 * onCreate runs, the service never observes the player. The last shown title, subtitle and playing
 * flag are kept so that unchanged updates skip rebuilding, and so that onStartCommand can post the
 * notification again. A finish clears that state and takes the notification down.
 */
package au.com.raltalin.mobilex.player.audio

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.view.KeyEvent
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.player.R
import org.xmlpull.v1.XmlPullParser
import java.lang.ref.WeakReference
import androidx.media.app.NotificationCompat.MediaStyle

private const val kChannel = "playback"
/**
 * One id serves startForeground and every NotificationManager post and cancel, so each call
 * replaces or removes the same notification.
 */
private const val kNotification = 1
/**
 * Every playback state this service publishes, including the error state, advertises this same
 * action set, so controllers always offer play, pause, stop, seeking and play by id or search.
 */
private const val kActions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
    PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SEEK_TO or
    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

/**
 * The media service behind the player: a media session whose transport controls, media buttons
 * (handed on by the app's MediaButtonReceiver) and browsing of [mediaSource] reach the playing
 * [AudioPlayer], and a playback notification that keeps the service in the foreground while audio
 * plays. Browsing is open to this app and to the packages listed in `xml/allowed_media_callers`
 * (elements with a `package` attribute). The app declares its subclass in the manifest.
 */
abstract class AudioService : MediaBrowserServiceCompat(), AudioPlayer.Observer {
    /**
     * Supplied by the app's subclass and read on every browse, play from id, search and on-air
     * lookup.
     */
    abstract val mediaSource: MediaSource

    private lateinit var session: MediaSessionCompat
    /**
     * Title, subtitle and playing flag last passed to notify, or null when nothing is shown.
     * onAudioUpdate compares against it to skip unchanged updates, and onStartCommand reuses it.
     */
    private var shown: Triple<String?, String?, Boolean>? = null
    /**
     * Resolved afresh on each use. It is null before the companion reference is set or after the
     * player is collected, and then every command does nothing.
     */
    private val player get() = Companion.player?.get()

    private val callback = object : MediaSessionCompat.Callback() {
        override fun onPlay() { player?.resume() }
        override fun onPause() { player?.pause() }
        override fun onStop() { player?.stop() }
        override fun onSeekTo(pos: Long) { player?.seek(pos) }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            // The id is stored as current even when no item matches. A null id is stored as empty,
            // and an unmatched id falls back to the source's active item, which may itself be
            // null.
            mediaSource.current = mediaId.orEmpty()
            player?.play(mediaSource.playlist.firstOrNull { it.id == mediaSource.current } ?: mediaSource.active)
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            // Keeps only extras whose values are strings, pairing each key with its value;
            // Bundle.getString yields null for other types, so those entries are dropped. A null
            // bundle gives an empty map.
            val params = extras?.keySet()?.mapNotNull { key -> extras.getString(key)?.let { key to it } }?.toMap()
            // Plays the first search result, or null when nothing matches.
            player?.play(mediaSource.search(query.orEmpty(), params.orEmpty()).firstOrNull())
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The session is made active at once, and its token is published through sessionToken so
        // that browsers can connect.
        session = MediaSessionCompat(this, "AudioService").apply {
            setCallback(callback)
            isActive = true
        }
        sessionToken = session.sessionToken
        // The observer is added only if the player exists at this moment; onDestroy removes it
        // again.
        player?.addObserver(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A media button handed on by the app's MediaButtonReceiver reaches the session's controls.
        intent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)?.takeIf { it.action == KeyEvent.ACTION_DOWN }?.let {
            // Only key-down events reach this point, so a press and its release act once.
            // Play/pause and the headset hook toggle on the player's playing flag, and a missing
            // player counts as not playing. Other key codes are ignored.
            when (it.keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY -> callback.onPlay()
                KeyEvent.KEYCODE_MEDIA_PAUSE -> callback.onPause()
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK ->
                    if (player?.playing == true) callback.onPause() else callback.onPlay()
                KeyEvent.KEYCODE_MEDIA_STOP -> callback.onStop()
            }
        }
        // A start through startForegroundService must reach startForeground, playing or not; with
        // nothing to show (as after a stop) that notification goes again at once.
        val showing = shown
        notify(showing ?: Triple(null, null, false), force = true)
        // For example, after onAudioFinish shown is null. notify then promotes the service with a
        // blank, paused notification because of force, and detaches it at once. That notification
        // is cancelled here, and shown, which notify had just set, is cleared again.
        if (showing == null) {
            NotificationManagerCompat.from(this).cancel(kNotification)
            shown = null
        }
        // The system does not recreate the service after it is killed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        player?.removeObserver(this)
        // The observer is removed before the session is released, so no later update reaches a
        // released session.
        session.release()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        // The app's own uid always passes. Any other caller is checked against the XML resource,
        // which is re-read on every call; a null root refuses the connection.
        if (clientUid == Process.myUid() || clientPackageName in allowedCallers()) return BrowserRoot(packageName, null)
        Logger.w(getString(R.string.allowed_caller_log, clientPackageName))
        return null
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaItem>>) {
        // parentId is ignored: any id gets the whole playlist, with each item marked playable.
        result.sendResult(mediaSource.playlist.map { MediaItem(it.description(), MediaItem.FLAG_PLAYABLE) }.toMutableList())
    }

    override fun onAudioUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        val state = if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        // The speed falls back to 1 when there is no player. The state is set on every update,
        // including updates where only the position moved.
        session.setPlaybackState(playbackState(state, position, player?.playbackRate ?: 1f))
        // A live stream shows what is on air once the app has said so.
        val item = mediaData.takeUnless { it.isLive } ?: mediaSource.onAirMediaData ?: mediaData
        // A live item without a subtitle gets the "live" string. For example, an on-air item with
        // title X and no subtitle shows X over that string, while non-live media keeps a null
        // subtitle.
        val shown = Triple(item.title, item.subtitle ?: getString(R.string.live).takeIf { mediaData.isLive }, playing)
        // Metadata and the notification are rebuilt only when the title, subtitle or playing flag
        // changes; a change in position alone stops here.
        if (shown == this.shown) return
        session.setMetadata(MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaData.id)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, shown.first)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, shown.second)
            .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, item.byLine)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, item.iconUrl)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            .build())
        // notify also records shown, which the comparison above reads on the next update.
        notify(shown)
    }

    override fun onAudioFinish(manually: Boolean) {
        // Stopped at position 0 and normal speed. shown is cleared, so the next update rebuilds
        // everything and onStartCommand treats this as nothing to show.
        session.setPlaybackState(playbackState(PlaybackStateCompat.STATE_STOPPED, 0L, 1f))
        shown = null
        // REMOVE drops the foreground notification. The cancel also takes down a notification that
        // was detached earlier while paused.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        NotificationManagerCompat.from(this).cancel(kNotification)
    }

    override fun onAudioError(message: String?, errCode: Int) {
        // Error state at position 0 and speed 0 with the full action set; shown and the
        // notification are left as they are.
        session.setPlaybackState(PlaybackStateCompat.Builder().setActions(kActions)
            .setState(PlaybackStateCompat.STATE_ERROR, 0L, 0f).setErrorMessage(errCode, message).build())
    }

    private fun playbackState(state: Int, position: Long, speed: Float) =
        PlaybackStateCompat.Builder().setActions(kActions).setState(state, position, speed).build()

    /**
     * Shows title, subtitle and a play or pause button: in the foreground while playing, else
     * detached so that it can be swiped away.
     */
    private fun notify(shown: Triple<String?, String?, Boolean>, force: Boolean = false) {
        // Recorded before posting, forced or not, so later comparisons and onStartCommand see
        // exactly what was last shown.
        this.shown = shown
        val manager = NotificationManagerCompat.from(this)
        // The channel is created on every call; creating it again with the same id keeps the
        // single existing channel.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(kChannel, NotificationManagerCompat.IMPORTANCE_LOW).setName("Playback").build()
        )
        val playing = shown.third
        val notification = NotificationCompat.Builder(this, kChannel)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(shown.first)
            .setContentText(shown.second)
            .setContentIntent(packageManager.getLaunchIntentForPackage(packageName)?.let {
                // Tapping opens the app's launch activity. When the package has no launch intent,
                // the tap opens nothing.
                PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
            })
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP))
            .addAction(
                if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                if (playing) "Pause" else "Play",
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    this, if (playing) PlaybackStateCompat.ACTION_PAUSE else PlaybackStateCompat.ACTION_PLAY
                ),
            )
            .setStyle(MediaStyle().setMediaSession(session.sessionToken).setShowActionsInCompactView(0))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
        // While playing, the service runs in the foreground with this notification. While paused,
        // it is promoted only when forced, because onStartCommand must reach startForeground, and
        // is then detached at once. That leaves a notification the user can dismiss, which sends
        // ACTION_STOP through the delete intent.
        if (playing || force) startForeground(kNotification, notification)
        if (!playing) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
            manager.notify(kNotification, notification)
        }
    }

    /**
     * Collects the package attribute of each start tag in the resource, whatever the tag's name.
     * The parser is closed by use.
     */
    private fun allowedCallers(): Set<String> = resources.getXml(R.xml.allowed_media_callers).use { xml ->
        generateSequence { xml.next().takeIf { it != XmlPullParser.END_DOCUMENT } }
            .filter { it == XmlPullParser.START_TAG }
            .mapNotNull { xml.getAttributeValue(null, "package") }
            .toSet()
    }

    /**
     * Maps a playlist item to a browser description; a null icon url leaves no icon.
     */
    private fun MediaData.description() = MediaDescriptionCompat.Builder()
        .setMediaId(id)
        .setTitle(title)
        .setSubtitle(subtitle)
        .setIconUri(iconUrl?.let(Uri::parse))
        .build()

    internal companion object {
        // Held weakly, so the service never keeps the player alive.
        var player: WeakReference<AudioPlayer>? = null

        /** The app's subclass, found by the media browser action it declares. */
        fun intent(context: Context): Intent? = Intent(SERVICE_INTERFACE).setPackage(context.packageName).let {
            // Finds the first service in this package that declares the media browser action. The
            // result is null when none exists, and start then does nothing.
            context.packageManager.queryIntentServices(it, 0).firstOrNull()?.serviceInfo
        }?.let { Intent().setClassName(context, it.name) }

        fun start(context: Context) {
            // The service is started as a foreground service, which is why onStartCommand always
            // reaches startForeground.
            intent(context)?.let { ContextCompat.startForegroundService(context, it) }
        }
    }
}
