/*
 * Drives the episode screen. It reads uuid, description and program name from the load parameters,
 * can wait for the wrapper's episode list, then pushes an EpisodeUiModel to the scene and keeps
 * the play state in sync. Menu taps are routed by item type to transcript, web or share handling
 * with analytics events, and play toggling goes through the wrapper. onLoad sets uuid and desc
 * before the other handlers need them, while program stays null until onInit runs.
 */
package au.com.raltalin.mobilex.radio.modules.episode

import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsUserInteraction
import au.com.raltalin.mobilex.radio.media.toFormattedEpisodeType
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.modules.episode.models.EpisodeUiModel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Transcript

class EpisodeActor(scene: EpisodeScene, private val wrapper: EpisodeWrapper?) :
    Actor<EpisodeScene>(scene, wrapper) {

    constructor(scene: EpisodeScene) : this(scene, EpisodeWrapper())

    private var uuid: String? = null
    private var desc: String? = null
    /**
     * Set once the player has been opened from the playing stream, so later true emissions do not
     * reopen it; onTogglePlay does not check it.
     */
    private var playerShown = false
    /**
     * Display name resolved in onInit; used as the analytics category and page name, and passed to
     * togglePlay.
     */
    private var program: String? = null

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        uuid = params["param_uuid"] as? String
        desc = params["param_desc"] as? String
        // With param_episodes true, onInit waits for the wrapper's tracks and runs again on each
        // emission; if getTracks returns null, onInit never runs. Otherwise onInit gets no
        // episodes, so no screen model is shown and only the playing state is observed.
        if (params["param_episodes"] as? Boolean == true && wrapper != null)
            wrapper.getTracks()?.observe(this) { episodes -> onInit(params, episodes) }
        else onInit(params)
    }

    fun onTogglePlay() {
        wrapper?.togglePlay(program, uuid, desc)?.observe(this) { isPlaying ->
            if (isPlaying) scene?.showPlayer(wrapper.isCasting)
        }
    }

    /**
     * A given host receives navigate and share calls instead of this actor's scene; a null item or
     * an unmatched type does nothing.
     */
    fun onOptionClick(item: MenuItem?, host: Scene? = null) {
        val source = host ?: this.scene
        when (item?.type) {
            MenuItem.Type.Transcript -> {
                (item?.extra as? List<*>)?.let { transcripts ->
                    trackUserInteraction(
                        AnalyticsUserInteraction(
                            action = AnalyticsUserInteraction.Type.Podcast,
                            category = "click",
                            name = "viewtranscriptbutton"
                        )
                    )
                    // Only Transcript elements of extra are kept, so any other entries are dropped
                    // before the list is serialised into param_transcript.
                    source?.navigate(
                        Component.Transcript, Component.Episode,
                        mapOf("param_transcript" to transcripts.filterIsInstance<Transcript>().serialize(Transcript.serializer().list))
                    )
                }
            }
            // extra must be a non-blank String URL; the analytics event fires only when program is
            // known, but navigation happens either way.
            MenuItem.Type.ReadMore -> {
                (item?.extra as? String)?.takeIf { it.isNotBlank() }?.let { url ->
                    program?.let { screen ->
                        trackUserInteraction(
                            AnalyticsUserInteraction(
                                action = AnalyticsUserInteraction.Type.ViewMore,
                                category = screen,
                                name = "click"
                            )
                        )
                    }
                    source?.navigate(Component.Web, Component.Episode, mapOf("param_web_url" to url))
                }
            }
            MenuItem.Type.Share -> {
                (item?.extra as? Pair<*, *>)?.let { (content: Any?, title: Any?) ->
                    program?.let { screen ->
                        trackUserInteraction(
                            AnalyticsUserInteraction(
                                action = AnalyticsUserInteraction.Type.Share,
                                category = screen,
                                name = "share"
                            )
                        )
                    }
                    // extra is a (content, title) pair, and both parts are cast to String before
                    // sharing.
                    source?.share(content as String, title as String)
                }
            }
            else -> {}
        }
    }

    private fun onInit(params: Map<String, Any>, episodes: List<Episode>? = null) {
        val episode = episodes?.firstOrNull()

        // Prefer the podcast name, then the program name, skipping blank values
        val programName = episode?.run {
            podcastName?.takeIf { it.isNotBlank() } ?: program?.takeIf { it.isNotBlank() }
        }

        program = programName ?: (params["param_program_name"] as? String)

        episode?.let {
            // menu.second holds the option items, with null becoming an empty list; the screen is
            // rebuilt from the first episode and tracked again on every menu emission.
            if (episodes != null) wrapper?.generateOptionsMenu(episodes)?.observe(this) { menu ->
                scene?.showScreen(
                    EpisodeUiModel(
                        episode, episode.toFormattedEpisodeType(), menu.second ?: emptyList()
                    )
                )
                trackPodcastScreen(program, episode.getEnglishName())
            }
        }

        // A null playing value counts as not playing.
        wrapper?.playing?.observe(this) { isPlaying ->
            scene?.showPlaying(isPlaying == true)

            if (isPlaying == true && !playerShown) {
                playerShown = true
                scene?.showPlayer(wrapper.isCasting)
            }
        }
    }

    private fun trackPodcastScreen(pageName: String?, title: String?) {
        trackScreen(Screen.Podcast, pageName, title)
    }
}
