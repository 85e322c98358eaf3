/*
 * Connects the radio scene to RadioWrapper. onLoad subscribes the scene to the wrapper's stations,
 * content and on-air dispatches, and each user action calls back into the wrapper. Refreshing or
 * picking a station shows the spinner, and only a content delivery hides it again. Opening the
 * timeline and opening a program page both read the wrapper's current channelId, which a channel
 * id in the params can set.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.modules.common.models.OnAirItem

class RadioActor(scene: RadioScene, private val wrapper: RadioWrapper?) : Actor<RadioScene>(scene, wrapper) {

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        wrapper?.stations?.observe(this) { scene?.showStations(it) }
        wrapper?.content?.observe(this) {
            scene?.hideSpinner()
            scene?.showItems(it.onAir, it.items, it.section, it.tabs)
        }
        // On-air changes update the card in place, with no spinner.
        wrapper?.onAir?.observe(this) { scene?.updateMedia(it) }
    }

    override fun onActivate() {
        super.onActivate()
        trackScreen(Screen.Radio)
    }

    /** A channel id (from My Audio or a link) selects its station. */
    override fun handleParams(params: Map<String, Any>) {
        super.handleParams(params)
        (params[Param.CHANNEL_ID] as? String)?.let { wrapper?.channelId = it }
    }

    override fun onRefresh() {
        scene?.showSpinner()
        wrapper?.load()
    }

    fun onStationSelect(station: FilterUiModel) {
        scene?.showSpinner()
        wrapper?.select(station.channel)
    }

    fun primaryClicked() = wrapper?.showSongs(true)

    fun secondaryClicked() = wrapper?.showSongs(false)

    fun onPlayToggle(media: Media) {
        // The player opens only when togglePlay reports true, and it receives the casting flag.
        if (wrapper?.togglePlay() == true) scene?.showPlayer(wrapper.isCasting)
    }

    fun onFollowToggle(media: Media) {
        // The whole screen reloads once the toggle answers, whatever the new state.
        wrapper?.toggleFollow(media)?.observe(this) { onRefresh() }
    }

    /** A program with a podcast opens its program page. */
    fun onMediaSelect(media: Media) {
        // A program without a podcast uuid does nothing. Otherwise Program opens on its Live
        // button with the current channel.
        val show = wrapper?.showOf(media.id)?.takeIf { !it.podcast.isNullOrEmpty() } ?: return
        scene?.navigate(Component.Program, Component.Radio, mapOf(
            Param.UUID to show.podcast, Param.PROGRAM_NAME to media.title,
            Param.CHANNEL_ID to wrapper.channelId, Param.BUTTON_TYPE to "Live"
        ))
    }

    /** "See schedule", and for a music station "See played songs", open the Timeline. */
    fun onListActionClick() = showTimeline(wrapper?.isSongs == true)

    fun onMediaOptions(media: Media) {
        val onAir = media as? OnAirItem
        val items = buildList {
            add(MenuItem(MenuItem.Type.Schedule))
            if (wrapper?.channel?.isMusic == true) add(MenuItem(MenuItem.Type.History))
            // Follow or unfollow appears only for a followable on-air item, chosen by its current
            // followed state.
            if (onAir?.followable == true) add(MenuItem(if (onAir.followed) MenuItem.Type.UnfollowLive else MenuItem.Type.FollowLive))
        }
        scene?.showOptions(media.title, null, items) { item ->
            when (item.type) {
                MenuItem.Type.Schedule -> showTimeline(false)
                MenuItem.Type.History -> showTimeline(true)
                MenuItem.Type.FollowLive, MenuItem.Type.UnfollowLive -> onFollowToggle(media)
                else -> {}
            }
        }
    }

    private fun showTimeline(songs: Boolean) {
        // Without a channel id nothing opens. HISTORY is true only for the songs action.
        val channelId = wrapper?.channelId ?: return
        val action = if (songs) SectionAction.FULL_SONGS_HISTORY else SectionAction.SEE_SCHEDULE
        scene?.showTimeline(mapOf(Param.CHANNEL_ID to channelId, Param.HISTORY to (action == SectionAction.FULL_SONGS_HISTORY)))
    }
}
