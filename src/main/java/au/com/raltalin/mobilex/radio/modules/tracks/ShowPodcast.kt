/*
 * Shows a vertically scrolling, horizontally centred list of podcast tracks, with one padded card
 * per track. Because trackItems is a snapshot state list read during composition, changes to it
 * recompose the list. Each card sends taps to onItemClick and hands onPlayClick to its inner play
 * content.
 */
package au.com.raltalin.mobilex.radio.modules.tracks

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.composables.ComposableCard
import au.com.raltalin.mobilex.radio.composables.toColorRes
import au.com.raltalin.mobilex.radio.composables.toDimenRes
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

@Composable
fun ShowPodcast(
    trackItems: SnapshotStateList<TrackItem>,
    onItemClick: (TrackItem) -> Unit,
    onPlayClick: (TrackItem) -> Unit
) {
    LazyColumn(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Rows are keyed by track id so each row keeps its state when tracks are inserted, removed
        // or reordered. Ids must be unique within the list, because LazyColumn throws on duplicate
        // keys.
        items(
            count = trackItems.size,
            key = { index -> trackItems[index].id }
        ) { index ->

            val item = trackItems[index]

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
                    ShowPodcastPlayContent(
                        item = item,
                        onPlayClick = onPlayClick
                    )
                }
            )
        }
    }
}
