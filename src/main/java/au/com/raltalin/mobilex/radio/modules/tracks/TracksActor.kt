/*
 * Drives the tracks screen: it reads navigation parameters, waits for the wrapper's cache, then
 * loads tracks and pushes the results, the playing item and navigation targets to the scene.
 * handleParams runs onInit on each cache emission. onInit stores the program name and language
 * before calling onRefresh, so play and select clicks use those values only after the cache has
 * emitted.
 */
package au.com.raltalin.mobilex.radio.modules.tracks

import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.ClickSource
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.repo.model.audio.Show

class TracksActor @JvmOverloads constructor(
    scene: TracksScene,
    private val wrapper: TracksWrapper? = TracksWrapper()
) : Actor<TracksScene>(scene, wrapper) {

    private var language: String? = null
    private var catchup = false
    /**
     * Empty until onInit runs; a blank value defers to language, so "" with language "en" yields
     * "en".
     */
    private var programName: String = ""

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        handleParams(params)
    }

    override fun handleParams(params: Map<String, Any>) {
        super.handleParams(params)

        // A missing or non-Boolean value counts as false, because null == true is false.
        val _episodes = params["param_episodes"] as? Boolean == true
        val _catchup = params["param_catchups"] as? Boolean == true
        catchup = _catchup

        // The observer passes the actor's stored params rather than this map, so onInit sees
        // whatever super.handleParams kept.
        wrapper?.getCache(episodes = _episodes, catchup = _catchup)?.observe(this) {
            onInit(this@TracksActor.params)
        }
    }

    override fun onRefresh() {
        scene?.showSpinner()

        wrapper?.run {
            loadTracks()

            items.observe(this@TracksActor) {
                scene?.hideSpinner()

                // items emits a triple of track list, title and view-more flag; a null or empty
                // list shows the error text and skips the title and list.
                val episodes = it?.first?.ifEmpty { null } ?: run {
                    scene?.showEmpty("generic_error_message".localised)
                    return@observe
                }

                scene?.showTitle(it.second)
                scene?.showTracks(episodes, it.third)
            }
        }
    }

    fun onMoreClick() {
        scene?.showLoading()
        wrapper?.loadMore()
        setClickSource("view-more",
            ClickSource.Type.more,
            ClickSource.Placement.more
        )
    }

    fun onPlayClick(item: TrackItem) {
        // Same rule as in onTrackSelect: a blank program name falls back to language, which may
        // itself be null.
        val nowPlaying = programName.ifBlank { null } ?: language

        wrapper?.togglePlay(item, nowPlaying)?.observe(this) {
            scene?.run {
                // Only a true result from togglePlay opens the player, passing whether playback is
                // casting.
                if (it) {
                    showPlayer(wrapper.isCasting)
                }
            }
        }
    }

    fun onTrackSelect(item: TrackItem?) {
        // Episodes open their track list; anything else opens the program it belongs to
        val tracks = item?.takeIf { it.episode }?.let { wrapper?.getTracks(it) }
        if (tracks != null) {
            tracks.observe(this) {
                val params = mapOf(
                    "param_program_name" to (programName.ifBlank { null } ?: language),
                    "param_desc" to (it.second ?: ""),
                    "param_episodes" to it.first
                )
                scene?.navigate(Component.Episode, Component.Tracks, params)
            }
            return
        }

        // Non-episode items, including null, go through getShow; a null show leads to no
        // navigation.
        wrapper?.getShow(item)?.observe(this) {
            it?.run<Show, Unit> {
                val params = mapOf(
                    "param_channel_id" to channel,
                    "param_uuid" to item?.uuid,
                    "param_program_name" to title,
                    "param_button_type" to "Catchup"
                )
                scene?.navigate(Component.Program, Component.Tracks, params)
            }
        }
    }

    private fun onInit(params: Map<String, Any?>) {
        programName = params["param_program_name"] as? String ?: ""
        language = params["param_language"] as? String
        val origin = params["param_origin"] as? String
        trackScreen(Screen.Podcast, programName, origin)

        // The scene is updated only with non-null playing items; null emissions leave it
        // unchanged.
        wrapper?.playing?.observe(this) { nowPlaying ->
            nowPlaying?.let { scene?.update(it) }
        }

        onRefresh()
    }
}
