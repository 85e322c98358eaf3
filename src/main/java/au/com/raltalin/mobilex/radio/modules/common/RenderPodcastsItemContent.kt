package au.com.raltalin.mobilex.radio.modules.common

import androidx.compose.runtime.Composable
import au.com.raltalin.mobilex.foundation.components.complex.CarouselTile
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem

/**
 * One podcast of a RenderPodcasts row. Name and subtitle are passed as null when labels are off.
 * The click hands back the podcast.
 */
@Composable
fun renderPodcastsItem(
    podcast: PodcastItem,
    isSelected: Boolean,
    isLabelEnabled: Boolean,
    onPodcastSelect: (PodcastItem) -> Unit,
) {
    CarouselTile(
        podcast.iconUrl, if (isLabelEnabled) podcast.name else null, if (isLabelEnabled) podcast.subtitle
        else null, true, selectable = isSelected, selected = isSelected, onClick = { onPodcastSelect(podcast) }
    )
}
