/*
 * Declares the display callbacks an explore screen implements on top of Scene. Each callback takes
 * already-built UI models or a payload and returns nothing.
 */
package au.com.raltalin.mobilex.radio.modules.explore

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.explore.model.PodcastsDataSet
import au.com.raltalin.mobilex.radio.modules.mine.models.PanelUiModel

interface ExploreScene : Scene {
    /**
     * The podcasts list may be null, so an implementer has to handle that case.
     */
    fun showFeatured(title: String, podcasts: List<PodcastItem>?)
    fun showPodcasts(podcastsDataSet: PodcastsDataSet)
    fun showPicker(payload: Map<String, Any?>)
    fun showPrograms(title: String, items: List<MediaItem>)
    fun updateMultilingualFilter(item: FilterUiModel)
    /**
     * Takes a PanelUiModel rather than a list, because it replaces the programs with a panel.
     */
    fun showEmptyPrograms(uiModel: PanelUiModel)
    fun updateProgram(item: MediaItem)
}
