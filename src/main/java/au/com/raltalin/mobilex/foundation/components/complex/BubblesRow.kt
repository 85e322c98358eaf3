/*
 * Lays out a horizontal, lazily composed row with one BubbleItem per model, spaced by the 16
 * spacing. The row holds a single image size in pixels, starting at 0. Items write to it through
 * onUpdateImageSize and read it through a lambda. From that size the row derives one overlap value
 * and hands it to every item, along with the border width and the click callback.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

@Composable
fun BubblesRow(
    modifier: Modifier = Modifier,
    bubbleUIModelList: List<BubbleUIModel>,
    onClick: (Int) -> Unit,
) {
    val density = LocalDensity.current
    val borderWidth: Dp = R.dimen.bubble_border_width.toDimenRes
    // Stays 0 until an item reports a size, so the first composition computes the overlap as minus
    // the border width.
    var imageSize: Int by remember { mutableIntStateOf(0) }
    // A 48 px size at density 2 gives 24 dp, so with a 2 dp border the overlap is 24 / 2 - 2 = 10
    // dp.
    val imageSizeDp = with(density) { imageSize.toDp() }
    // Half of the measured image size, less the border width
    val overlap = imageSizeDp / 2 - borderWidth

    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_16.toDimenRes),
    ) {
        // Each item receives the whole list and its own index rather than only its model. The size
        // is passed as a lambda, so the item reads the current value when it calls it.
        itemsIndexed(bubbleUIModelList) { index: Int, item: BubbleUIModel ->
            BubbleItem(
                index = index,
                bubbleUIModels = bubbleUIModelList,
                onClick = onClick,
                borderWidth = borderWidth,
                overlap = overlap,
                imageSize = { imageSize },
                onUpdateImageSize = { imageSize = it },
            )
        }
    }
}
