/*
 * Builds the Explore screen in Compose and shows whatever the ExploreActor pushes through the
 * ExploreScene callbacks. Methods such as showFeatured, showPrograms, showEmptyPrograms,
 * showPodcasts and updateProgram write into mutableStateOf fields, and ComposeScreen reads those
 * fields, so each write recomposes the list. User input goes the other way: search,
 * pull-to-refresh, filter chips, podcast taps, play toggles and "View More" each call into the
 * actor. The language picker popup hands new filters to the actor and sets a flag, so the next
 * showPodcasts also records which filter tab to scroll to.
 */
package au.com.raltalin.mobilex.radio.modules.explore

import androidx.annotation.LayoutRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import au.com.raltalin.mobilex.foundation.components.complex.SearchBox
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.RefreshableLazyColumn
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.simple.BlurOverlay
import au.com.raltalin.mobilex.foundation.components.simple.ProgressIndicator
import au.com.raltalin.mobilex.foundation.components.simple.SectionHeader
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseFragment
import au.com.raltalin.mobilex.radio.modules.common.ContentContainer
import au.com.raltalin.mobilex.radio.modules.common.PopupFragment
import au.com.raltalin.mobilex.radio.modules.common.RenderFilteredPodcasts
import au.com.raltalin.mobilex.radio.modules.common.RenderMediaItem
import au.com.raltalin.mobilex.radio.modules.common.RenderPanelSection
import au.com.raltalin.mobilex.radio.modules.common.RenderPodcasts
import au.com.raltalin.mobilex.radio.modules.common.RenderViewMore
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.explore.model.PodcastsDataSet
import au.com.raltalin.mobilex.radio.modules.languagepicker.LanguagePickerFragment
import au.com.raltalin.mobilex.radio.modules.mine.models.PanelUiModel

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ExploreFragment :
    BaseFragment<ExploreActor>(), ExploreScene,
    Media.Callback {

    /**
     * Zero because no XML layout is given here; the screen content comes from ComposeScreen, with
     * compose set to true.
     */
    @LayoutRes
    override val layoutRes = 0

    /**
     * Koin resolves the actor lazily and passes this fragment as a definition parameter, so the
     * actor receives this scene.
     */
    override val actor by inject<ExploreActor> {
        parametersOf(this)
    }

    override val compose = true

    private val featuredPodcastsTitle = mutableStateOf<String?>(null)
    private val featuredPodcasts = mutableStateOf<List<PodcastItem>>(emptyList())
    private val podcastsTitle = mutableStateOf<String?>(null)
    private val filtersState = mutableStateOf<List<FilterUiModel>>(emptyList())
    private val podcastItemsState = mutableStateOf<List<PodcastItem>>(emptyList())
    /**
     * Index of the first selected filter, or 0 when none is selected; showPodcasts and
     * updateMultilingualFilter both keep it in step with filtersState.
     */
    private var selectedFilterIndex = mutableIntStateOf(0)
    /**
     * True when the last PodcastsDataSet reported hasMoreData; showSpinner clears it.
     */
    private var showViewMore = mutableStateOf(false)

    // Set once the language picker changed the filters, so the filter tabs follow the selection
    private var pendingExternalScroll = false
    /**
     * Null until a showPodcasts that follows a language-picker change stores the selected filter
     * index here.
     */
    private val tabScrollRequest = mutableStateOf<Int?>(null)
    /**
     * Set to true when "View More" is tapped and reset by showPodcasts; while it is true, a
     * progress row replaces the button.
     */
    internal var isMoreLoading by mutableStateOf(false)
    /**
     * Follows the search box's expanded state and decides whether the blur overlay is drawn;
     * closing the search and onPause both clear it.
     */
    private var showOverlay by mutableStateOf(false)
    private val programsTitleState = mutableStateOf<String?>(null)
    private val programsMediaItemsState = mutableStateOf<List<MediaItem>>(emptyList())
    /**
     * Non-null only after showEmptyPrograms; showPrograms sets it back to null.
     */
    private val emptyProgramsPanelState = mutableStateOf<PanelUiModel?>(null)

    @Composable
    override fun ComposeScreen() {
        val context = LocalContext.current
        // Remembered per composition: it turns true when the user pulls to refresh and false on
        // the first recomposition where the centre spinner is not shown.
        val refreshing = remember {
            mutableStateOf(false)
        }
        // Remembers the same state object as showViewMore, so reading seeMoreTrigger.value still
        // tracks later writes from showSpinner and showPodcasts.
        val seeMoreTrigger = remember {
            showViewMore
        }
        // Reading each state's value here subscribes this composition to it, so any scene method
        // that writes one of these fields triggers a recomposition; the item lambdas below use
        // these local copies.
        val tabScrollRequestSnapshot = tabScrollRequest.value
        val featuredTitleSnapshot = featuredPodcastsTitle.value
        val featuredPodcastsSnapshot = featuredPodcasts.value
        val podcastsTitleSnapshot = podcastsTitle.value
        val labelFiltersSnapshot = filtersState.value
        val filteredPodcastsSnapshot = podcastItemsState.value
        val programsTitle = programsTitleState.value
        val programsItems = programsMediaItemsState.value
        val emptyProgramsPanel = emptyProgramsPanelState.value
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A submitted query goes to actor.onSearch, and the expanded flag drives showOverlay
            // so the list is blurred while searching.
            SearchBox(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(R.dimen.spacing_16.toDimenRes),
                placeholder = R.string.search_hint.toStringRes,
                cancelLabel = R.string.button_cancel.toStringRes,
                onCloseAction = { showOverlay = false },
                onActionSearchClick = { query -> actor?.onSearch(query) },
                onExpandedChange = {
                    showOverlay = it
                }
            )
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                RefreshableLazyColumn(
                    refreshing = refreshing.value,
                    onRefresh = {
                        refreshing.value = true
                        actor?.onRefresh()
                    },
                    horizontalSpacing = R.dimen.spacing_16.toDimenRes,
                    content = {
                        item {
                            // The featured block is always the first list item, even when the list
                            // is empty; its header appears only after showFeatured has supplied a
                            // title.
                            Spacer(modifier = Modifier.height(R.dimen.spacing_24.toDimenRes))
                            featuredTitleSnapshot?.let { title ->
                                SectionHeader(
                                    title = title,
                                    textStyle = labelM700PrimaryBold,
                                    titleColor = R.color.secondaryLabel.toColorRes,
                                    horizontalPadding = true
                                )
                            }
                            Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
                            RenderPodcasts(
                                podcastItems = featuredPodcastsSnapshot,
                                onPodcastSelect = { item -> actor?.onPodcastSelect(item) }
                            )
                            Spacer(modifier = Modifier.height(R.dimen.spacing_24.toDimenRes))
                        }
                        if (programsTitle != null || programsItems.isNotEmpty() || emptyProgramsPanel != null) {
                            // The programs section is emitted only if a title, at least one item
                            // or an empty-state panel exists, so the screen shows no bare gap
                            // before the first showPrograms or showEmptyPrograms.
                            item {
                                Spacer(modifier = Modifier.height(R.dimen.spacing_24.toDimenRes))
                                programsTitle?.let { title ->
                                    SectionHeader(
                                        title = title,
                                        textStyle = labelM700PrimaryBold,
                                        titleColor = R.color.secondaryLabel.toColorRes,
                                        horizontalPadding = true
                                    )
                                }
                                Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
                            }
                            // Rows are keyed by MediaItem.id, so an item swapped in by
                            // updateProgram keeps its row; LazyColumn keys must be unique, so two
                            // items with the same id in one list will fail.
                            items(
                                programsItems,
                                key = { mediaItem -> mediaItem.id }
                            ) { item ->
                                RenderMediaItem(
                                    context = context,
                                    item = item,
                                    color = if (item.isLiveNow) R.color.neutral_900.toColorRes else null,
                                    inList = item.isLiveNow,
                                    leadingIconStyle = if (item.isLiveNow) VisualAssetType.MediaControlButton else VisualAssetType.RoundedImage,
                                    onPlayToggle = { m -> actor?.onPlayToggle(m) },
                                    onItemSelect = {},
                                    onFollowToggle = {}
                                )
                                Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
                            }
                            // showEmptyPrograms sets both conditions together, so the panel stands
                            // in for the list only in the empty state.
                            if (programsItems.isEmpty() && emptyProgramsPanel != null) {
                                item {
                                    RenderPanelSection(
                                        panelUiModel = emptyProgramsPanel,
                                        context = context
                                    )
                                }
                            }
                        }
                        item {
                            // The header and the spacer above it are drawn only when showPodcasts
                            // supplied a non-null title.
                            podcastsTitleSnapshot?.let { title ->
                                Spacer(modifier = Modifier.height(R.dimen.spacing_24.toDimenRes))
                                SectionHeader(
                                    title = title,
                                    textStyle = labelM700PrimaryBold,
                                    titleColor = R.color.secondaryLabel.toColorRes,
                                    horizontalPadding = true
                                )
                            }
                            val chipAssets = labelFiltersSnapshot
                            // Filter chips and the filtered podcast list are drawn together; chip
                            // taps go to actor.onFilterSelect, and the chips and podcasts change
                            // only when showPodcasts writes new values.
                            RenderFilteredPodcasts(
                                filterUIModels = chipAssets,
                                podcastItems = filteredPodcastsSnapshot,
                                onFilterSelect = { filter -> actor?.onFilterSelect(filter) },
                                onPodcastSelect = { selectedPodcast -> actor?.onPodcastSelect(selectedPodcast) }
                            )
                        }
                        item {
                            ContentContainer {
                                // Three outcomes: more data and not loading shows the button;
                                // loading shows a centred spinner; otherwise nothing. Setting
                                // isMoreLoading before loadMore swaps the button for the spinner
                                // at once, so it cannot be tapped again until showPodcasts resets
                                // the flag.
                                if (seeMoreTrigger.value && !isMoreLoading) {
                                    RenderViewMore(
                                        onViewMoreClicked = {
                                            isMoreLoading = true
                                            actor?.loadMore()
                                        }
                                    )
                                } else if (isMoreLoading) {
                                    Row(
                                        verticalAlignment = Alignment.Top,
                                        horizontalArrangement = Arrangement.Center,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = R.dimen.spacing_16.toDimenRes)
                                    ) {
                                        ProgressIndicator()
                                    }
                                }
                            }
                        }
                    }
                )
                // The centre spinner appears only while isLoading is true and featured podcasts,
                // filtered podcasts and programs are all empty. For example, on a refresh with
                // three featured podcasts already shown, the pull indicator is used instead of the
                // centre spinner.
                if (isLoading && featuredPodcastsSnapshot.isEmpty() && filteredPodcastsSnapshot.isEmpty() && programsItems.isEmpty()) {
                    ProgressIndicator(
                        modifier = Modifier.align(alignment = Alignment.Center)
                    )
                } else {
                    // Ends the pull-to-refresh indicator started in onRefresh whenever the centre
                    // spinner is not shown. If podcasts or programs are already shown, the
                    // indicator ends even while isLoading() is true.
                    refreshing.value = false
                }
                // showPodcasts clears the "View More" loading flag when new data arrives.
                if (showOverlay) {
                    // Drawn last inside the Box, so it covers the list while the search box is
                    // expanded.
                    BlurOverlay(Modifier.fillMaxSize())
                }
            }
            Spacer(modifier = Modifier.height(R.dimen.spacing_32.toDimenRes))
        }
    }

    /**
     * Hides "View More" whenever the loading spinner is shown; the next showPodcasts sets it again
     * from hasMoreData.
     */
    override fun showSpinner(initially: Boolean) {
        super.showSpinner(initially)
        showViewMore.value = false
    }

    /**
     * Clears the blur flag when the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        showOverlay = false
    }

    override fun updateMultilingualFilter(item: FilterUiModel) {
        // Swaps in the filter whose id matches and leaves the others as they are; if no id
        // matches, the mapped list equals the current one and nothing below runs.
        fun List<FilterUiModel>.updateSelection(assetItem: FilterUiModel) = map {
            if (it.id == assetItem.id) {
                assetItem
            } else {
                it
            }
        }

        val updated = filtersState.value.updateSelection(item)
        // Writes the state and the index only when the list actually changed.
        if (filtersState.value != updated) {
            filtersState.value = updated
            // For example, with filters [A, B] and neither selected, an item B with selected set
            // gives [A, B(selected)] and index 1; when nothing is selected, indexOfFirst returns
            // -1 and the index falls back to 0.
            val selectedIndex = updated.indexOfFirst { it.selected }.takeIf { it >= 0 } ?: 0
            selectedFilterIndex.intValue = selectedIndex
        }
    }

    /**
     * Null filters and null podcast items become empty lists, so the screen shows no chips and no
     * podcasts rather than keeping the old ones.
     */
    override fun showPodcasts(podcastsDataSet: PodcastsDataSet) {
        val assets = podcastsDataSet.filters ?: emptyList()
        podcastsTitle.value = podcastsDataSet.title
        podcastItemsState.value = podcastsDataSet.podcastItems ?: emptyList()
        // New data ends any "View More" load in progress, and hasMoreData decides whether the
        // button comes back.
        isMoreLoading = false
        showViewMore.value = podcastsDataSet.hasMoreData
        // For example, filters [A, B(selected), C] give index 1, and a list with no selected
        // filter gives 0.
        val selectedIndex = assets
            .indexOfFirst { it.selected }
            .let { idx -> if (idx >= 0) idx else 0 }
        if (filtersState.value != assets) {
            filtersState.value = assets
        }
        selectedFilterIndex.intValue = selectedIndex
        // Set only after the language picker callback has run, so ordinary reloads do not store a
        // scroll target.
        if (pendingExternalScroll) {
            tabScrollRequest.value = selectedIndex
        }
    }

    /**
     * Clears the empty-state panel so the list and the panel are never both present.
     */
    override fun showPrograms(title: String, items: List<MediaItem>) {
        programsTitleState.value = title
        programsMediaItemsState.value = items
        emptyProgramsPanelState.value = null
    }

    /**
     * The panel's section text is used as the programs header, and the items are cleared so the
     * panel branch renders.
     */
    override fun showEmptyPrograms(uiModel: PanelUiModel) {
        programsTitleState.value = uiModel.section
        programsMediaItemsState.value = emptyList()
        emptyProgramsPanelState.value = uiModel
    }

    /**
     * The title is always replaced, but a null podcasts list keeps the featured podcasts already
     * shown.
     */
    override fun showFeatured(
        title: String,
        podcasts: List<PodcastItem>?
    ) {
        this.featuredPodcastsTitle.value = title
        if (podcasts != null) {
            featuredPodcasts.value = podcasts
        }
    }

    /**
     * Opens the language picker as a popup built from the payload; when the picker reports its
     * filters, the flag is set before they are forwarded to the actor, so the resulting
     * showPodcasts sees it.
     */
    override fun showPicker(payload: Map<String, Any?>) {
        PopupFragment.show(
            context = context,
            payload = payload,
            creator = { data ->
                LanguagePickerFragment(bundle = data) { assets ->
                    pendingExternalScroll = true
                    actor?.onFiltersUpdate(assets)
                }
            }
        )
    }

    /**
     * Replaces only the program with the same id and keeps the order; an unknown id leaves the
     * contents unchanged, though the state is still written with a new list.
     */
    override fun updateProgram(item: MediaItem) {
        val updatedItems = programsMediaItemsState.value.map { current ->
            if (current.id == item.id) item else current
        }
        programsMediaItemsState.value = updatedItems
    }
}
