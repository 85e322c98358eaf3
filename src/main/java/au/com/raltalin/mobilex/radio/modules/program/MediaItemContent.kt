/*
 * Renders one media item as a tile followed by a spacing_16 gap. Its whole style switches on
 * isLiveNow. A play toggle passes the item to updateState on the activity's live media list, then
 * forwards it to the activity's actor.
 */
package au.com.raltalin.mobilex.radio.modules.program

import android.content.Context

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.RenderMediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem

import unnamed.updateState

internal class MediaItemContent(private val context: Context, private val mediaItem: MediaItem, private val activity: ProgramActivity) {

    @Composable
    operator fun invoke() {
        // A live item gets Large padding, the neutral_900 color, inList true and a
        // MediaControlButton icon. Any other item gets None, null, false and RoundedImage.
        RenderMediaItem(
            context = context,
            item = mediaItem,
            padding = if (mediaItem.isLiveNow) TileContentPadding.Large else TileContentPadding.None,
            color = if (mediaItem.isLiveNow) R.color.neutral_900.toColorRes else null,
            inList = mediaItem.isLiveNow,
            leadingIconStyle = if (mediaItem.isLiveNow) VisualAssetType.MediaControlButton else VisualAssetType.RoundedImage,
            onPlayToggle = { item ->
                activity.liveMediaItemsList.updateState(item, true)
                activity.actor?.onPlayClick(item)
            }
        )
        Spacer(Modifier.height(R.dimen.spacing_16.toDimenRes))
    }
}
