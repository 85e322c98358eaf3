/*
 * Renders one row of a lazy list: given a lazy item scope and an index, it reads that entry from
 * the held list, treats it as a track and wraps it in a padded card. Tapping the card goes to
 * onItemClick, while the play content inside, built by ShowCatchupPlayContent, receives
 * onPlayClick.
 */
package au.com.raltalin.mobilex.radio.modules.tracks

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.composables.ComposableCard
import au.com.raltalin.mobilex.radio.composables.toColorRes
import au.com.raltalin.mobilex.radio.composables.toDimenRes
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

// Draws the track at the given index of the catch-up list as a clickable card.
class ShowCatchupItemContent(
    private val items: List<Any>,
    private val onItemClick: (TrackItem) -> Unit,
    private val onPlayClick: (TrackItem) -> Unit
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // The index must be within the bounds of items, and the entry there must be a TrackItem,
        // or this cast throws ClassCastException.
        val item = items[index] as TrackItem

        ComposableCard(
            containerColor = R.color.primaryBackground.toColorRes,
            modifier = Modifier
                .padding(
                    horizontal = R.dimen.spacing_medium.toDimenRes,
                    vertical = R.dimen.spacing_small.toDimenRes
                )
                .wrapContentSize(),
            onCardClick = { onItemClick(item) },
            cardContent = {
                ShowCatchupPlayContent(
                    item = item,
                    onPlayClick = onPlayClick
                )
            }
        )
    }
}
