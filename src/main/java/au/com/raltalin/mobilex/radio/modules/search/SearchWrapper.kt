/*
 * Searches podcasts by keyword and publishes the results as titled sections along with a matching
 * row of filters. A search clears both lists, loads the show map if it is needed, then queries the
 * podcasts repository. Every match goes into a podcast section, and matches whose uuid is a
 * show-map key also go into a radio section. getSections narrows the published sections to one
 * filter, and getType reads a content type back from that layout.
 */
package au.com.raltalin.mobilex.radio.modules.search

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.toPodcastItem
import au.com.raltalin.mobilex.radio.modules.search.model.SearchUiModel
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.podcast.PodcastsRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchWrapper : Wrapper(), KoinComponent {
    private val configRepository: ConfigRepository? by inject<ConfigRepository>()
    private val podcastsRepository: PodcastsRepository? by inject<PodcastsRepository>()

    /**
     * Shows keyed by their podcast value, with an empty string when that value is absent. reset
     * leaves this map alone, so later searches reuse it.
     */
    private var uuids: Map<String, Show>? = null

    private var limit: Int = 100

    private val allPodcasts: MutableList<SearchUiModel> by lazy { mutableListOf() }
    private val filterItemsList: MutableList<FilterUiModel> by lazy { mutableListOf() }

    val filterItems: Dispatch<List<FilterUiModel>> by lazy { Dispatch() }
    val sections: Dispatch<List<SearchUiModel>> by lazy { Dispatch() }
    val errMsg: Dispatch<String> by lazy { Dispatch() }

    fun search(keyword: String) {
        reset()
        loadPodcast(keyword)
    }

    /**
     * Checks three things in order: a selected filter other than "all" (filters are ordered all,
     * podcast, radio), then a non-negative section, then whether index fits the first section's
     * entry count.
     */
    fun getType(section: Int, index: Int): ContentType? {
        // a selected filter other than "all" decides the type
        filterItems.value?.indexOfFirst { it.selected }?.takeIf { it > 0 }?.let {
            return if (it == 1) ContentType.Podcast else ContentType.Live
        }

        section.takeIf { it >= 0 }?.let {
            return if (it == 0) ContentType.Podcast else ContentType.Live
        }

        // With 10 entries in the first section, index 10 gives Podcast and index 11 gives Live.
        allPodcasts.first().entries?.let {
            return if (it.size >= index) ContentType.Podcast else ContentType.Live
        }

        return null
    }

    private fun reset() {
        allPodcasts.clear()
        filterItemsList.clear()
    }

    private fun loadPodcast(keyword: String) {
        loadShows {
            podcastsRepository?.getPodcasts(
                keyword = keyword, limit = limit
            ) {
                when {
                    // On a null or empty result, filters and sections stay as reset left them.
                    it == null || it.isEmpty() -> errMsg.value = "search_not_found"
                    else -> {
                        // The key is true when the uuid matches a show, false when it does not,
                        // and null while the show map is unset.
                        val groupedItems = it.groupBy { item ->
                            uuids?.containsKey(item.uuid)
                        }

                        // Radio matches are counted on top of every result. So 10 results with 3
                        // matching shows give podcast (10), radio (3) and all (13).
                        var size = it.size

                        "podcast".toSection(it.size).let { title ->
                            allPodcasts.add(SearchUiModel(title, it.map { item ->
                                item.toPodcastItem
                            }))
                            filterItemsList.add(FilterUiModel(title))
                        }

                        groupedItems[true]?.let { itemList ->
                            itemList.map { item ->
                                item.toPodcastItem
                            }.let { podcasts ->
                                size += podcasts.size
                                "radio".toSection(podcasts.size).let { title ->
                                    allPodcasts.add(SearchUiModel(title, podcasts))
                                    filterItemsList.add(FilterUiModel(title))
                                }
                            }
                        }

                        "all".toSection(size).let { title ->
                            filterItemsList.add(0, FilterUiModel(title, true))

                            filterItems.value = filterItemsList.toList()
                            sections.value = allPodcasts.toList()
                        }
                    }
                }
            }
        }
    }

    private fun loadShows(completion: () -> Unit) {
        //load radio
        configRepository?.takeIf { uuids.isNullOrEmpty() }?.getShows { shows ->
            uuids = shows?.associateBy { item -> item.podcast ?: "" }
            completion.invoke()
        } ?: completion.invoke()
    }

    fun getSections(itemType: String) {
        // Names carry toSection's count suffix, so itemType must be the full title. The "all"
        // title has no section of its own, so choosing it falls back to every section.
        filterItemsList.find { it.name == itemType }?.let { item ->
            if (!item.selected) {
                filterItemsList.find { it.selected }?.selected = false
                item.selected = true

                filterItems.value = filterItemsList.toList()
                sections.value = allPodcasts.find { it.title == itemType }?.let { filteredItem ->
                    listOf(SearchUiModel(null, filteredItem.entries))
                } ?: allPodcasts.toList()
            }
        }
    }

    private fun String.toSection(size: Int) = "${Resource.getString(this)} ($size)"
}
