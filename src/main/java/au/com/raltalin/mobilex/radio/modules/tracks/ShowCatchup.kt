/*
 * Shows catch-up tracks as a centred scrolling list whose rows pass their own TrackItem to the
 * item and play callbacks, plus an optional trailing more button.
 */
package au.com.raltalin.mobilex.radio.modules.tracks

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.item
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

@Composable
fun ShowCatchup(
    trackItems: SnapshotStateList<TrackItem>,
    showViewMore: MutableState<Boolean>,
    onItemClick: (TrackItem) -> Unit,
    onPlayClick: (TrackItem) -> Unit,
    onMoreClick: () -> Unit
) {
    LazyColumn(horizontalAlignment = Alignment.CenterHorizontally) {
        // Keying by id keeps row state with its track across reorders; ids must be unique.
        items(trackItems, key = { it.id }) { item ->
            ShowCatchupItem(
                item = item,
                onItemClick = { onItemClick(item) },
                onPlayClick = { onPlayClick(item) }
            )
        }

        // Reading the flag here adds or drops the button when it changes.
        if (showViewMore.value) {
            item {
                ShowCatchupMoreButton(onClick = onMoreClick)
            }
        }
    }
}
