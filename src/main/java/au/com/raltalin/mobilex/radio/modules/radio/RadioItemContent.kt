/*
 * Renders one row of a lazy list of media items. It takes the item at the row index and draws it
 * as a tile with no content padding inside a content container. Selection and follow taps on the
 * tile are passed to the fragment's handlers.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.ContentContainer
import au.com.raltalin.mobilex.radio.modules.common.RenderMediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem

class RadioItemContent(
    private val items: List<MediaItem>,
    private val context: Context,
    private val fragment: RadioFragment
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the list given at construction, so the lazy list's item count
        // has to match this list's size or this throws.
        val item = items[index]
        ContentContainer {
            // Tile clicks go to the fragment's first handler and follow taps to its second.
            RenderMediaItem(
                context,
                item,
                TileContentPadding.None,
                null,
                onItemSelect = fragment.mediaItemFirstHandler,
                onFollowToggle = fragment.mediaItemSecondHandler,
            )
            // A fixed 16-spacing gap goes under every tile, including the last one, so consecutive
            // tiles never touch.
            Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
        }
    }
}
