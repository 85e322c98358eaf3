/*
 * Bundles an episode with its formatted type and its option menu items into one UI model.
 */
package au.com.raltalin.mobilex.radio.modules.episode.models

import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.saw.UiModel

/**
 * The UiModel base gets episode.uuid, not a separate id.
 */
data class EpisodeUiModel(
    val episode: Episode,
    val formattedType: String?,
    val optionItems: List<MenuItem>
) : UiModel(episode.uuid)
