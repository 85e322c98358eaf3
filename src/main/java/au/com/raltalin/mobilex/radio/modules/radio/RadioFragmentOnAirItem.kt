/*
 * Builds the on-air list item by wrapping RadioFragmentOnAirContent in a ContentContainer with top
 * padding. A click handler is added only when the item is followable, and it passes the item to
 * the fragment's actor; when the actor is null the click does nothing. The status and progress
 * state objects are handed to the content as they are, so it reads and writes the same state the
 * caller supplied.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.ContentContainer
import au.com.raltalin.mobilex.radio.modules.common.models.OnAirItem

// List item for the on-air program; only followable items react to clicks.
internal class RadioFragmentOnAirItem(
    private val onAirItem: OnAirItem,
    private val fragment: RadioFragment,
    private val statusState: MutableState<Boolean>,
    private val progressState: MutableFloatState
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Padding comes before clickable in the chain, so the tappable area and ripple cover only the
     * region inside the top padding.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) = ContentContainer(
        modifier = Modifier.padding(
            top = R.dimen.spacing_16.toDimenRes
        ).run {
            // The interaction source is remembered only on this branch, so it survives
            // recomposition while the item stays followable.
            if (onAirItem.followable) this.clickable(
                indication = ripple(bounded = true),
                interactionSource = remember { MutableInteractionSource() },
                onClick = { fragment.actor?.onMediaSelect(onAirItem) }
            ) else this
        },
        // Called on the class itself: Compose can't call a class through its function type.
        content = { RadioFragmentOnAirContent(onAirItem, fragment, statusState, progressState)() }
    )
}
