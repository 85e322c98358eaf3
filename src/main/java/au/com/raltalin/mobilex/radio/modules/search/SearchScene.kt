/*
 * Declares what a search scene must display: the searched keyword as info, the result sections and
 * the filter options, each given as UI models.
 */
package au.com.raltalin.mobilex.radio.modules.search

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.search.model.SearchUiModel

interface SearchScene : Scene {
    fun showInfo(keyword: String)
    fun showSections(uiModels: List<SearchUiModel>)
    fun showFilters(uiModels: List<FilterUiModel>)
}
