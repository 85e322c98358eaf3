/*
 * Shows a Compose list of track items whose contents are pushed in by an injected TracksActor
 * through showTracks and update. Both write to snapshot state, so each change redraws the screen.
 * Taps on a row's play control, on a row itself, or on the view-more row are sent back to the
 * actor.
 */
package au.com.raltalin.mobilex.radio.modules.tracks

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.RenderTrackItem
import au.com.raltalin.mobilex.radio.modules.common.RenderViewMore
import au.com.raltalin.mobilex.radio.modules.common.models.MediaType
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import unnamed.updateState

class TracksActivity(override val layoutRes: Int = 0): BaseActivity<TracksActor>(), TracksScene {

    var trackItems = mutableStateListOf<TrackItem>()

    private var showViewMore = mutableStateOf(false)

    override val compose: Boolean  = true

    /**
     * Resolved lazily through Koin, with this activity passed as the construction parameter.
     */
    override val actor by inject<TracksActor> { parametersOf(this) }

    @Composable
    override fun ComposeScreen() {
        // Remembers the same MutableState object, so reading its value below still sees later
        // writes from showTracks.
        val viewMore = remember { showViewMore }
        // Nothing is drawn while the list is empty, and showLoading draws nothing either.
        if (trackItems.isNotEmpty()) {
            LazyColumn(
                modifier = Modifier.padding(horizontal = R.dimen.spacing_16.toDimenRes),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Rows are keyed by id, so ids must be unique within the list because LazyColumn
                // rejects duplicate keys.
                items(trackItems, key = { it.id }) { item ->
                    Spacer(Modifier.size(R.dimen.spacing_16.toDimenRes))
                    // Podcasts get TileContentPadding.Large; every other media type gets
                    // TileContentPadding.Small.
                    val isPodcast = item.mediaType == MediaType.PODCAST
                    RenderTrackItem(
                        isPodcast,
                        item,
                        if (isPodcast) TileContentPadding.Large else TileContentPadding.Small,
                        onPlayToggle = {
                            trackItems.updateState(it, true)
                            actor?.onPlayClick(item)
                        },
                        onItemSelect = {
                            actor?.onTrackSelect(it)
                        }
                    )
                }
                // Adds spacing after the last track.
                item {
                    Spacer(Modifier.size(R.dimen.spacing_16.toDimenRes))
                }
                // The view-more row appears only when the latest showTracks call passed true.
                if (viewMore.value) {
                    item {
                        RenderViewMore {
                            actor?.onMoreClick()
                        }
                    }
                }
            }
        }
    }

    override fun showTracks(items: List<TrackItem>, showViewMore: Boolean) {
        this.showViewMore.value = showViewMore
        // Appends rather than replaces, so successive calls add to the rows already shown.
        trackItems.addAll(items)
    }

    override fun showLoading() {
        // no-op
    }

    override fun update(target: TrackItem) {
        // Runs the same updateState extension as the play toggle, but without its second argument.
        trackItems.updateState(target)
    }

}
