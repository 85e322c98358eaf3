package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Lays out the badges in one horizontally scrolling row, centred vertically. An empty list draws
 * nothing.
 */
@Composable
fun BadgeViewRow(modifier: Modifier = Modifier, list: List<BadgeData> = emptyList()) {
    LazyRow(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        itemsIndexed(list) { index, item ->
            // Adds start padding if item not first item
            if (index != 0) {
                // The gap sits inside every item after the first, so three badges get two
                // spacing_8 gaps and none at either edge.
                Spacer(modifier = Modifier.width(R.dimen.spacing_8.toDimenRes))
            }

            // BadgeView receives each item's BadgeData as it is, with all of its fields.
            BadgeView(
                model = item,
            )
        }
    }
}
