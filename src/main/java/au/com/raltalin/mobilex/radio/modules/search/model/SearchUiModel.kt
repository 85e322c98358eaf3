/*
 * Holds an optional title and an optional list of podcast entries, both null by default.
 */
package au.com.raltalin.mobilex.radio.modules.search.model

import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem

data class SearchUiModel(
    val title: String? = null,
    val entries: List<PodcastItem>? = null
)
