package au.com.raltalin.mobilex.radio.modules.search

import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.ClickSource
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem

/**
 * Searches podcasts and radio programs for the keyword typed in Explore (param_keyword) or here;
 * a result opens its program, on the podcast or the live tab as its section says.
 */
class SearchActor(scene: SearchScene, private val wrapper: SearchWrapper?) : Actor<SearchScene>(scene, wrapper) {

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        wrapper?.filterItems?.observe(this) { scene?.showFilters(it) }
        wrapper?.sections?.observe(this) {
            scene?.hideSpinner()
            scene?.showSections(it)
        }
        wrapper?.errMsg?.observe(this) {
            scene?.hideSpinner()
            scene?.showEmpty(it.localised)
        }
        (params[Param.KEYWORD] as? String)?.let {
            scene?.showInfo(it)
            onSearch(it)
        }
    }

    override fun onActivate() {
        super.onActivate()
        trackScreen(Screen.Search)
    }

    fun onSearch(keyword: String) {
        // A blank keyword matches nothing worth asking for
        if (keyword.isBlank()) return
        scene?.showSpinner()
        wrapper?.search(keyword.trim())
    }

    fun onFilterClick(filter: FilterUiModel) {
        wrapper?.getSections(filter.name)
    }

    /**
     * [section] is the result's section in the list shown, [index] its position within it.
     */
    fun onPodcastClick(item: PodcastItem, section: Int, index: Int) {
        val type = wrapper?.getType(section, index)
        val params = mapOf(
            Param.UUID to item.uuid,
            Param.PROGRAM_NAME to item.name,
            Param.ICON_URL to item.iconUrl,
            Param.BUTTON_TYPE to type?.name
        )
        setClickSource(item.name, ClickSource.Type.search, ClickSource.Placement.list)
        scene?.navigate(Component.Program, Component.Search, params)
    }
}
