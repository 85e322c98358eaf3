/*
 * Turns the Explore wrapper's streams into scene calls and sends taps on to other screens. onLoad
 * registers one observer per wrapper stream and then calls onRefresh. onRefresh shows the spinner
 * and asks the wrapper to load, and the results come back through those observers. Only the
 * podcasts observer hides the spinner. Most taps record a click source before they navigate.
 */
package au.com.raltalin.mobilex.radio.modules.explore

import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.ClickSource
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.mine.models.PanelUiModel

/**
 * The Explore tab: search, featured podcasts, live programs in the user's languages and the
 * podcasts by language with their filter chips.
 */
class ExploreActor(scene: ExploreScene, private val wrapper: ExploreWrapper?) : Actor<ExploreScene>(scene, wrapper) {

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        wrapper?.featured?.observe(this) { scene?.showFeatured("explore_featured".localised, it) }
        wrapper?.programs?.observe(this) {
            // An empty programs list gets a placeholder panel instead of a section. The panel
            // carries the icon name, the empty message and the section title.
            if (it.isEmpty()) scene?.showEmptyPrograms(
                PanelUiModel("ic_radio_circular", "explore_no_programs".localised, "explore_programs".localised)
            ) else scene?.showPrograms("explore_programs".localised, it)
        }
        // The spinner shown by onRefresh, onFilterSelect and onFiltersUpdate is hidden only here,
        // when podcasts arrive, and not when featured or programs do.
        wrapper?.podcasts?.observe(this) {
            scene?.hideSpinner()
            scene?.showPodcasts(it)
        }
        wrapper?.program?.observe(this) { scene?.updateProgram(it) }
        // The observers are registered first, and only then does onRefresh start the load.
        onRefresh()
    }

    override fun onActivate() {
        super.onActivate()
        trackScreen(Screen.Explore)
    }

    override fun onRefresh() {
        scene?.showSpinner()
        wrapper?.load()
    }

    fun onSearch(query: String) {
        // A blank query such as "  " opens nothing and records no click source.
        if (query.isBlank()) return
        setClickSource(ClickSource.Title.Search, ClickSource.Type.search)
        scene?.navigate(Component.Search, Component.Explore, mapOf(Param.KEYWORD to query))
    }

    fun onPodcastSelect(item: PodcastItem) {
        // Featured podcasts and podcasts from the by-language list report different placements.
        val placement = if (item.featured) ClickSource.Placement.podcast else ClickSource.Placement.multilingualPodcast
        setClickSource(item.name, ClickSource.Type.block, placement)
        scene?.navigate(
            Component.Program, Component.Explore,
            mapOf(Param.UUID to item.uuid, Param.PROGRAM_NAME to item.name, Param.ICON_URL to item.iconUrl)
        )
    }

    fun onPlayToggle(media: Media) {
        // The player opens only when togglePlay returns true. It opens in cast mode while a cast
        // session is connected or connecting.
        if (wrapper?.togglePlay(media) == true) scene?.showPlayer(wrapper.isCasting)
    }

    /**
     * A language chip shows its podcasts; the last chip opens the language picker in filter mode.
     */
    fun onFilterSelect(filter: FilterUiModel) {
        // A true result means a language chip, so the spinner shows while its podcasts load. Any
        // other result opens the picker in filter mode, including a null wrapper.
        if (wrapper?.select(filter) == true) scene?.showSpinner()
        else scene?.showPicker(mapOf(Param.FILTERS to true))
    }

    fun loadMore() {
        wrapper?.loadMore()
        setClickSource(ClickSource.Title.ViewMore, ClickSource.Type.more, ClickSource.Placement.multilingualPodcast)
    }

    /**
     * The codes chosen in the picker's filter mode.
     */
    fun onFiltersUpdate(codes: List<String>) {
        // The spinner stays until the podcasts observer receives the filtered list.
        scene?.showSpinner()
        wrapper?.setFilters(codes)
    }
}
