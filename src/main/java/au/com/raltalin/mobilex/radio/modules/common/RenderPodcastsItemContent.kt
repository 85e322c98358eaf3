package au.com.raltalin.mobilex.radio.modules.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import au.com.raltalin.mobilex.foundation.components.complex.CarouselTile
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem

/**
 * name and subtitle are passed as null when their flag is off. The click hands back the item
 * captured for that index.
 */
fun renderPodcastsItemContent(
    items: List<PodcastItem>,
    showText: Boolean,
    showDescription: Boolean,
    onPodcastSelect: (PodcastItem) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    CarouselTile(
        item.iconUrl, if (showText) item.name else null, if (showDescription) item.subtitle
        else null, true, onClick = { onPodcastSelect(item) }
    )
}
