/*
 * Runs a channel's timeline. On load it passes the channel id and the history flag from the params
 * to the wrapper, observes the station, days, items and single-item updates, then refreshes. Each
 * refresh shows a spinner and reloads, and the arriving item list hides it. Day picks, play,
 * follow and the analogue icon all go through the wrapper, and toggling follow or history leads to
 * another refresh.
 */
package au.com.raltalin.mobilex.radio.modules.timeline

import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem

class TimelineActor(scene: TimelineScene, private val wrapper: TimelineWrapper?) : Actor<TimelineScene>(scene, wrapper) {

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        wrapper?.channelId = params[Param.CHANNEL_ID] as? String
        // Only a Boolean true turns history on; a missing param or any other value leaves it
        // false.
        wrapper?.history = params[Param.HISTORY] == true
        wrapper?.station?.observe(this) { channel ->
            scene?.showTitle(channel.name)
            // A music station's right icon switches to its other list: songs or schedule.
            if (channel.isMusic) scene?.showAnalogue(if (wrapper.history) "ic_calendar" else "ic_played_songs")
        }
        wrapper?.days?.observe(this) { scene?.showDays(it) }
        wrapper?.items?.observe(this) {
            scene?.hideSpinner()
            scene?.showMediaItems(it)
        }
        wrapper?.updated?.observe(this) { scene?.update(it) }
        onRefresh()
    }

    override fun onActivate() {
        super.onActivate()
        trackScreen(Screen.Timeline)
    }

    override fun onRefresh() {
        scene?.showSpinner()
        wrapper?.load()
    }

    fun onDaySelect(day: FilterUiModel) {
        wrapper?.selectDay(day.name)
        scene?.updateDay(day)
    }

    fun onPlayToggle(item: MediaItem) {
        if (wrapper?.togglePlay(item) == true) scene?.showPlayer(wrapper.isCasting)
    }

    /** A program with a podcast opens its program page. */
    fun onMediaSelect(item: MediaItem) {
        // Items with no show, or whose show has a null or empty podcast, open nothing.
        val show = wrapper?.showOf(item.id)?.takeIf { !it.podcast.isNullOrEmpty() } ?: return
        scene?.navigate(Component.Program, Component.Timeline, mapOf(
            Param.UUID to show.podcast, Param.PROGRAM_NAME to item.title,
            Param.CHANNEL_ID to wrapper.channelId, Param.BUTTON_TYPE to "Live"
        ))
    }

    fun onFollowToggle(item: MediaItem) {
        wrapper?.toggleFollow(item)?.observe(this) { onRefresh() }
    }

    fun onAnalogueClick() {
        val wrapper = wrapper ?: return
        // Flips history before reloading so the next load fetches the other list.
        wrapper.history = !wrapper.history
        onRefresh()
    }
}
