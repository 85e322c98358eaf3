/*
 * Draws the station tabs as one lazy-list item: a spacer, then a TabShelf inset from the start
 * edge. One tab is built for each entry of the fragment's stationsFilterUiModelList, and the tab
 * at selectedStationIndex is highlighted. A tab click sends the model to the actor when one
 * exists, then always calls resetStates.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.complex.TabButtonItem
import au.com.raltalin.mobilex.foundation.components.complex.TabShelf
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R

// List item showing the station tabs; selecting a tab switches station and resets the screen state.
internal class RadioFragmentTabShelfItem(
    private val fragment: RadioFragment
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {

        // Its height comes from the spacing_24 dimension resource through toDimenRes.
        Spacer(
            modifier = Modifier.height(R.dimen.spacing_24.toDimenRes),
        )

        Box(
            modifier = Modifier.padding(
                start = R.dimen.spacing_16.toDimenRes
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // Tabs are rebuilt from the list on each recomposition in list order, so selectedIndex
            // must point into that list; for example, index 2 highlights the third model. A model
            // with no channel or logo gives a null tab image.
            TabShelf(
                tabButtons = fragment.stationsFilterUiModelList.map { model ->
                    TabButtonItem(
                        tabImage = model.channel?.logo?.lightUrl,
                        onTabClick = {
                            fragment.actor?.onStationSelect(model)
                            fragment.resetStates()
                        }
                    )
                },
                selectedIndex = fragment.selectedStationIndex.intValue
            )
        }
    }
}
