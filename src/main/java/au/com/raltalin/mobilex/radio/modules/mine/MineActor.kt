/*
 * Drives the My Audio tab. It loads sections into the scene and sends taps to the player, the
 * Radio tab, programs, episodes, track lists and web pages. Loading starts on each activation, not
 * in onLoad. It runs again after a follow change is observed or when a live item finishes. onLoad
 * only subscribes to the wrapper's per-item updates. Every program opens through openProgram,
 * which always passes the same five params, with null for any it doesn't have.
 */
package au.com.raltalin.mobilex.radio.modules.mine

import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.models.ChannelItem
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.PromoItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.repo.model.audio.PromoType

/**
 * The one-argument constructor builds its own MineWrapper.
 */
class MineActor(scene: MineScene, private val wrapper: MineWrapper?) : Actor<MineScene>(scene, wrapper) {

    constructor(scene: MineScene) : this(scene, MineWrapper())

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        wrapper?.updates?.observe(this) { items ->
            items.forEach {
                // Track and channel rows have their own update calls, and every other item goes to
                // updateMedia.
                when (it) {
                    is TrackItem -> scene?.updateTrack(it)
                    is ChannelItem -> scene?.updateChannel(it)
                    else -> scene?.updateMedia(it)
                }
            }
        }
    }

    /**
     * Loads again each time the tab is shown, so follows made elsewhere show.
     */
    override fun onActivate() {
        super.onActivate()
        trackScreen(Screen.Mine)
        onRefresh()
    }

    override fun onRefresh() {
        scene?.showSpinner()
        // The content is shown before the spinner is hidden.
        wrapper?.load()?.observe(this) {
            scene?.showContent(it)
            scene?.hideSpinner()
        }
    }

    fun onViewEpisodes(title: String) = onViewAll(Param.EPISODES, title)

    fun onViewCatchup(title: String) = onViewAll(Param.CATCHUPS, title)

    private fun onViewAll(key: String, title: String) {
        // The list is kept under the same key that is passed as true to Tracks, for example
        // EPISODES for "view all" on episodes.
        wrapper?.keepList(key)
        scene?.navigate(Component.Tracks, Component.Mine, mapOf(key to true, Param.PROGRAM_NAME to title))
    }

    /**
     * A channel opens the Radio tab on it (the section's own link, with no item, opens the tab);
     * a live program with a podcast opens its program.
     */
    fun onMediaSelect(media: Media?) {
        when (media) {
            // A null media opens the Radio tab with no channel given.
            null -> scene?.showChannel(emptyMap())
            is ChannelItem -> scene?.showChannel(mapOf(Param.CHANNEL_ID to media.id))
            is MediaItem -> wrapper?.showOf(media)?.takeIf { media.clickable }?.let {
                openProgram(it.podcast, media.title, it.channel, "Live")
            }
            else -> {}
        }
    }

    fun onPromoClick(item: PromoItem?) {
        // Without a promo config nothing opens, whatever the item is.
        val config = wrapper?.promoConfig ?: return
        // A null item or any type not listed below does nothing.
        when (item?.type) {
            PromoType.Podcast -> openProgram(config.uuid, item.title, null, "Podcast")
            // A program promo has no podcast uuid, so it opens by program name and channel.
            PromoType.Program -> openProgram(null, config.program, config.channel, "Live")
            // A channel promo whose config has no channel does nothing.
            PromoType.Channel -> config.channel?.let { scene?.showChannel(mapOf(Param.CHANNEL_ID to it)) }
            PromoType.Article -> scene?.navigate(Component.Web, Component.Mine, mapOf(Param.WEB_URL to config.webUrl))
            else -> {}
        }
    }

    fun onPodcastClick(item: PodcastItem) {
        openProgram(item.uuid, item.name, null, "Podcast", item.iconUrl)
    }

    private fun openProgram(uuid: String?, name: String?, channel: String?, type: String, icon: String? = null) {
        scene?.navigate(Component.Program, Component.Mine, mapOf(
            Param.UUID to uuid, Param.PROGRAM_NAME to name, Param.CHANNEL_ID to channel,
            Param.BUTTON_TYPE to type, Param.ICON_URL to icon
        ))
    }

    fun onTrackToggle(item: TrackItem) = onPlayClick(item)

    /**
     * An episode opens in the pop-up with the ones after it; a catch-up opens its program.
     */
    fun onTrackClick(item: TrackItem) {
        // When selectEpisode gives a name and uuid, the track is an episode. A null result falls
        // back to looking up the track's show and opening it as Catchup.
        wrapper?.selectEpisode(item)?.let { (name, uuid) ->
            scene?.navigate(Component.Episode, Component.Mine, mapOf(
                Param.PROGRAM_NAME to name, Param.EPISODES to true, Param.UUID to uuid
            ))
        } ?: wrapper?.showOf(item)?.let { openProgram(it.podcast, it.title, it.channel, "Catchup") }
    }

    fun onPlayClick(media: Media) {
        // The player opens only when togglePlay returns true, and in cast mode while casting.
        if (wrapper?.togglePlay(media) == true) scene?.showPlayer(wrapper.isCasting)
    }

    /**
     * A live program or song ended: the sections load again with what is on now.
     */
    fun onMediaFinish(media: Media) = onRefresh()

    fun onFollowToggle(item: MediaItem) {
        // The sections reload once the follow change is observed.
        wrapper?.toggleFollow(item)?.observe(this) { onRefresh() }
    }
}
