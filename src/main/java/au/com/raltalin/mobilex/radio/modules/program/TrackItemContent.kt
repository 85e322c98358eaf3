/*
 * Renders one track tile with a trailing spacing_16 gap and wires its play and select actions back
 * to the owning activity. It repeats the Track branch of EpisodeItemContent, except that the first
 * argument is fixed at false rather than taken from the media type.
 */
package au.com.raltalin.mobilex.radio.modules.program

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.RenderTrackItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

import unnamed.updateState

internal class TrackItemContent(private val trackItem: TrackItem, private val activity: ProgramActivity) {
    @Composable
    operator fun invoke() {
        // A play passes the item to updateState on both the catch-up and episode lists before the
        // actor is called with the captured trackItem. A null actor skips only that call.
        RenderTrackItem(
            false,
            trackItem,
            TileContentPadding.None,
            null,
            { item ->
                activity.catchupTrackItemList.updateState(item, true)
                activity.episodeItemList.updateState(item, true)
                activity.actor?.onPlayClick(trackItem)
            },
            { activity.actor?.onItemSelect(trackItem) }
        )
        Spacer(Modifier.height(R.dimen.spacing_16.toDimenRes))
    }
}
