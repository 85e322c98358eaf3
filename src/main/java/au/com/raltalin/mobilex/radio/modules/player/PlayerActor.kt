/*
 * Connects PlayerWrapper to the player sheet. onLoad subscribes to the media, progress, next-track
 * and timer streams, and sets auto-play and the speed icon once from the wrapper's current values.
 * Button handlers call the wrapper. The scene is updated directly only for auto-play and speed,
 * whose new values the actor already holds. A LIVE track routes to the channel's timeline instead
 * of playing.
 */
package au.com.raltalin.mobilex.radio.modules.player

import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.models.MediaType
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

class PlayerActor(scene: PlayerScene, private val wrapper: PlayerWrapper?) : Actor<PlayerScene>(scene, wrapper) {

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        wrapper?.media?.observe(this) { scene?.showMediaData(it) }
        wrapper?.update?.observe(this) { scene?.showUpdate(it.progress, it.startTime, it.endTime, it.sharable, it.loading) }
        wrapper?.next?.observe(this) { scene?.showNext(it) }
        // A null timer value shows as inactive.
        wrapper?.timer?.observe(this) { scene?.updateTimer(it == true) }
        wrapper?.let {
            scene?.updateAutoPlay(it.autoPlay)
            scene?.updatePlaybackSpeedIcon(it.speedIcon)
        }
    }

    /** The sheet opened or closed: the view now showing gets the media. */
    fun onPlayerTransition(expanded: Boolean) {
        wrapper?.refresh()
        // The screen is reported only on expanding; collapsing only refreshes.
        if (expanded) trackScreen(Screen.Player)
    }

    fun onTogglePlay() {
        wrapper?.togglePlay()
    }

    fun onForward() {
        wrapper?.skip(forward = true)
    }

    fun onBackward() {
        wrapper?.skip(forward = false)
    }

    fun onScrub(progress: Int) {
        wrapper?.scrub(progress)
    }

    fun onAutoPlayToggle(autoPlay: Boolean) {
        // The scene is updated from the argument, not read back from the wrapper.
        wrapper?.autoPlay = autoPlay
        scene?.updateAutoPlay(autoPlay)
    }

    fun onTimerClick() {
        scene?.navigate(Component.Timer, Component.Player)
    }

    fun onPlaybackRateClick() {
        // A null result from nextSpeed leaves the icon as it is.
        wrapper?.nextSpeed()?.let { scene?.updatePlaybackSpeedIcon(it) }
    }

    /** Plays a queued episode; a program coming next on air opens the station's schedule. */
    fun onToggleTrack(item: TrackItem?) {
        // A null item is not LIVE, so it goes to playTrack.
        if (item?.mediaType == MediaType.LIVE) onViewTrack(item) else wrapper?.playTrack(item)
    }

    fun onViewTrack(item: TrackItem?) {
        if (item?.mediaType == MediaType.LIVE) {
            // Without a channel id the timeline doesn't open.
            wrapper?.channelId?.let { scene?.showTimeline(mapOf(Param.CHANNEL_ID to it)) }
        } else if (wrapper?.holdTrack(item) == true) {
            scene?.navigate(Component.Episode, Component.Player, mapOf(Param.EPISODES to true, Param.UUID to item?.id))
        }
    }

    fun onOptionsClick() {
        // With null or empty options the menu isn't shown.
        val items = wrapper?.getOptions()?.takeIf { it.isNotEmpty() } ?: return
        scene?.showOptions(null, null, items) { item ->
            when (item.type) {
                MenuItem.Type.ReadMore -> scene?.navigate(Component.Web, Component.Player, mapOf(Param.WEB_URL to item.extra))
                // Share expects a pair of strings. A part of another type is passed as null, and
                // an extra that is not a pair shares nothing.
                MenuItem.Type.Share -> (item.extra as? Pair<*, *>)?.let { scene?.share(it.first as? String, it.second as? String) }
                else -> {}
            }
        }
    }
}
