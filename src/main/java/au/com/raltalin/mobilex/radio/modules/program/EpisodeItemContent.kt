/*
 * Renders one entry of a program's episode list, choosing the layout by the EpisodeItem subtype: a
 * section header in one of two label styles, or a track tile. Each case is followed by a spacer. A
 * track's play callback passes the item to updateState on both the activity's catch-up and episode
 * lists, then forwards the play to the activity's actor. Selecting a track goes straight to the
 * actor. The activity is read when each callback runs, not when the content is built.
 */
package au.com.raltalin.mobilex.radio.modules.program

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.SectionHeader
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.RenderTrackItem
import au.com.raltalin.mobilex.radio.modules.common.models.MediaType
import au.com.raltalin.mobilex.radio.modules.program.models.EpisodeItem

import unnamed.updateState

internal class EpisodeItemContent(private val episodeItem: EpisodeItem, private val activity: ProgramActivity) {

    /**
     * Because the when is the function's result, the compiler requires it to cover every
     * EpisodeItem subtype, so a new subtype will not build until it has a branch here.
     */
    @Composable
    operator fun invoke() = when (episodeItem) {
        is EpisodeItem.Section -> {
            SectionHeader(episodeItem.name, labelM700PrimaryBold)
            Spacer(Modifier.height(R.dimen.spacing_24.toDimenRes))
        }

        is EpisodeItem.Subsection -> {
            SectionHeader(episodeItem.name, labelM200Primary)
            Spacer(Modifier.height(R.dimen.spacing_16.toDimenRes))
        }
        is EpisodeItem.Track -> {
            val trackItem = episodeItem.item
            // The first argument is true only when the track's media type is PODCAST; otherwise
            // this call matches TrackItemContent's.
            RenderTrackItem(
                trackItem.mediaType == MediaType.PODCAST,
                trackItem,
                TileContentPadding.None,
                null,
                { item ->
                    activity.catchupTrackItemList.updateState(item, true)
                    // The callback's own item goes to both lists, but the actor is sent the
                    // captured trackItem.
                    activity.episodeItemList.updateState(item, true)
                    // If actor is null, no play call is made, yet both lists have already been
                    // updated.
                    activity.actor?.onPlayClick(trackItem)
                },
                { activity.actor?.onItemSelect(trackItem) }
            )
            Spacer(Modifier.height(R.dimen.spacing_16.toDimenRes))
        }
    }
}
