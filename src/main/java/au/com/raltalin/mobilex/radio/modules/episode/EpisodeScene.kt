/*
 * Screen contract the episode actor drives: it renders an episode UI model and the current play
 * state.
 */
package au.com.raltalin.mobilex.radio.modules.episode

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.Unplayable
import au.com.raltalin.mobilex.radio.modules.episode.models.EpisodeUiModel

interface EpisodeScene: Scene, Unplayable {

    fun showScreen(uiModel: EpisodeUiModel)
    fun showPlaying(playing: Boolean)

}
