/*
 * Shows a pull-to-refresh grid of recommended items that the user selects before finishing, with
 * Back and Done buttons pinned over the bottom of the grid. The injected actor receives refresh,
 * tile taps and Done, and answers through showRecommends and update. Back opens the language
 * screen in the pop-up instead. Two Compose state fields, the item list and the refreshing flag,
 * drive recomposition, so any reassignment from these callbacks redraws the screen. Selection
 * lives in the shown list, so showRecommends merges fresh data with the selections already on
 * screen.
 */
package au.com.raltalin.mobilex.radio.modules.recommend

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import au.com.raltalin.mobilex.android.bundle
import au.com.raltalin.mobilex.foundation.components.complex.CarouselTile
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryActionMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM650PrimaryBold
import au.com.raltalin.mobilex.foundation.components.simple.ButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.ButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.ButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.ButtonUIModel
import au.com.raltalin.mobilex.foundation.components.simple.ProgressIndicator
import au.com.raltalin.mobilex.foundation.components.simple.TextButton
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.composables.toolbarHeightDp
import au.com.raltalin.mobilex.radio.modules.common.NestedFragment
import au.com.raltalin.mobilex.radio.modules.common.PopupFragment
import au.com.raltalin.mobilex.radio.modules.languages.LanguagesFragment
import au.com.raltalin.mobilex.radio.modules.recommend.model.RecommendItem
import au.com.raltalin.mobilex.radio.modules.tutorial.TutorialActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Serves as the RecommendScene the actor calls back into and as a pop-up dialog listener; the
 * optional bundle goes to NestedFragment unchanged.
 */
class RecommendFragment(bundle: Bundle? = null) : NestedFragment<RecommendActor>(bundle), RecommendScene,
    PopupFragment.PopupDialogListener {

    /**
     * Koin builds the actor with this fragment as its parameter, which lets it call back into the
     * scene; it is nullable, and each use below goes through ?., so without an actor refresh, tile
     * taps and Done do nothing.
     */
    override val actor: RecommendActor? by inject { parametersOf(this) }

    /**
     * No layout resource is given; the UI comes from ComposeScreen below.
     */
    override val layoutRes: Int = -1

    override val compose: Boolean = true

    /**
     * Held in Compose state, so the list is always replaced rather than mutated, which is what
     * triggers recomposition; it stays empty until the actor calls showRecommends.
     */
    private var recommendedItems: List<RecommendItem> by mutableStateOf(emptyList())

    /**
     * True while a pull-to-refresh is pending; raised by onRefresh and cleared by showRecommends
     * or by composition once isLoading is false.
     */
    private var isRefreshing by mutableStateOf(false)

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun ComposeScreen() {
        val pullToRefreshState = rememberPullToRefreshState()
        val mediumPadding = R.dimen.spacing_12.toDimenRes
        val standardPadding = R.dimen.spacing_16.toDimenRes
        val largePadding = R.dimen.spacing_32.toDimenRes
        val toolbarHeight = toolbarHeightDp()

        // Bottom padding lets the last grid row scroll clear of everything drawn over it: nav bar
        // inset, toolbar, a large gap and the bottom toolbar height. If these were 24dp, 56dp,
        // 32dp and 48dp, the grid would end with 160dp of padding.
        val pageBottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() +
                toolbarHeight +
                largePadding +
                R.dimen.toolbar_bottom_height.toDimenRes

        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                isRefreshing = true
                actor?.onRefresh()
            },
            modifier = Modifier.fillMaxSize(),
            state = pullToRefreshState
        ) {
            // Box lets the button row and the progress indicator overlay the scrolling column.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(
                        modifier = Modifier.padding(standardPadding),
                        verticalArrangement = Arrangement.spacedBy(mediumPadding),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(R.string.get_started.toStringRes, style = labelM650PrimaryBold)
                        Text(
                            R.string.get_content_notifications.toStringRes,
                            style = labelM200Secondary
                        )
                    }

                    Spacer(Modifier.height(standardPadding))

                    // weight(1f) gives the grid only the height left under the header, so it
                    // scrolls inside the column instead of pushing the header away.
                    LazyVerticalGrid(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        columns = GridCells.Fixed(2),
                        horizontalArrangement = Arrangement.spacedBy(mediumPadding),
                        verticalArrangement = Arrangement.spacedBy(standardPadding),
                        contentPadding = PaddingValues(
                            start = standardPadding,
                            top = 0.dp,
                            end = standardPadding,
                            bottom = pageBottomPadding
                        ),
                    ) {
                        // Keying by id ties each tile to its item when the list is replaced, so a
                        // toggle recomposes only that tile; ids must be unique in the list, since
                        // lazy grids reject duplicate keys.
                        items(
                            items = recommendedItems,
                            key = { recommendedItem -> recommendedItem.id },
                        ) { recommendedItem ->
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.TopCenter
                            ) {
                                // A tap only notifies the actor; the tile's selected look changes
                                // only once update or showRecommends replaces the list.
                                CarouselTile(
                                    recommendedItem.imageUrl,
                                    recommendedItem.title,
                                    recommendedItem.type,
                                    true,
                                    true,
                                    recommendedItem.selected,
                                    { actor?.onItemClick(recommendedItem) },
                                )
                            }
                        }
                    }
                }

                // Drawn on top of the grid with an opaque background; the extra toolbar height in
                // its bottom padding lifts the buttons above the toolbar.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .background(R.color.primaryBackground.toColorRes)
                        .fillMaxWidth()
                        .padding(
                            start = standardPadding,
                            top = standardPadding,
                            end = standardPadding,
                            bottom = toolbarHeight + standardPadding,
                        ),
                    horizontalArrangement = Arrangement.spacedBy(mediumPadding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Back does not go through the actor; it opens language preferences in the
                    // pop-up.
                    TextButton(
                        modifier = Modifier.weight(1f),
                        model = ButtonUIModel(
                            text = R.string.button_back.toStringRes,
                            labelM200PrimaryMedium,
                            buttonStyle = ButtonStyle.Outline,
                            buttonDisplay = ButtonDisplay.Transparent,
                            buttonSize = ButtonSize.Large,
                        ),
                        onClick = { showLanguagePreferences() }
                    )

                    TextButton(
                        modifier = Modifier.weight(1f),
                        model = ButtonUIModel(
                            text = R.string.button_done.toStringRes,
                            labelM200PrimaryActionMedium,
                            buttonStyle = ButtonStyle.Solid,
                            buttonDisplay = ButtonDisplay.Dark,
                            buttonSize = ButtonSize.Large,
                        ),
                        onClick = { actor?.onFinishClick() }
                    )
                }

                // When isLoading is false, the refresh flag is also cleared here, which stops the
                // pull indicator even if showRecommends is never called after a refresh.
                if (isLoading) {
                    ProgressIndicator(modifier = Modifier.align(Alignment.Center))
                } else {
                    isRefreshing = false
                }
            }
        }
    }

    /**
     * Any selected value carried by the incoming items is discarded: each item takes the selection
     * of the shown item with the same id, and new ids start unselected because a missing map entry
     * is null and null == true is false. For example, shown [A on, B off] plus incoming [A off, C
     * on] gives [A on, C off].
     */
    override fun showRecommends(items: List<RecommendItem>) {
        // Keep the selection of items that are already shown
        recommendedItems = items.map { item ->
            item.copy(selected = recommendedItems.associateBy({ it.id }, { it.selected })[item.id] == true)
        }
        // Arriving data ends any pending pull-to-refresh.
        isRefreshing = false
    }

    /**
     * Flips the selection of each shown item whose id matches; the passed item's own selected
     * value is ignored, an unknown id leaves the list as it was, and two calls for the same id
     * restore the original state.
     */
    override fun update(item: RecommendItem) {
        recommendedItems = recommendedItems.map {
            if (it.id == item.id) {
                it.copy(selected = !it.selected)
            } else {
                it
            }
        }
    }

    private fun showLanguagePreferences() {
        val fragment = LanguagesFragment.newInstance()
        PopupFragment.replace(
            manager = parentFragmentManager,
            fragment = fragment
        )
        // Set after replace, so the shared listener slot on PopupFragment points to the languages
        // screen and its dialog callbacks go there rather than to this fragment.
        PopupFragment.dialogListener = fragment
    }

    /**
     * Always answers true to the pop-up's cancel tap.
     */
    override fun onPopupDialogDidTapCancel(): Boolean = true

    // Finishing the recommendations ends the tutorial as its close button does: remembered, then
    // the main screen. Elsewhere only the pop-up closes.
    override fun dismiss() {
        (activity as? TutorialActivity)?.actor?.onCloseClick() ?: super.dismiss()
    }

    companion object {
        /**
         * The payload map is turned into a Bundle by the bundle extension; a null payload passes
         * null to the constructor.
         */
        fun newInstance(payload: Map<String, Any?>? = null) =
            RecommendFragment(payload?.bundle)
    }

}
