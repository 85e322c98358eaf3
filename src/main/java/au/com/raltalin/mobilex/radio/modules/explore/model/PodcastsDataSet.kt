/*
 * Holds one page of explore podcasts: a title, optional filters and items, and whether more data
 * remains to load.
 */
package au.com.raltalin.mobilex.radio.modules.explore.model

import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem

data class PodcastsDataSet (
    val title: String,
    val filters: List<FilterUiModel>?,
    val podcastItems: List<PodcastItem>?,
    val hasMoreData: Boolean
)
