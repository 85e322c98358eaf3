/*
 * A row of pill buttons, one of them selected. The selected index is held locally, seeded from
 * selectedIndex and reset whenever that parameter changes, so a tap moves the selection without
 * waiting for the caller. Each button takes its fill and label colour from whether its index
 * matches the selected one. The two colour parameters are resource ids, and 0 and null stand for
 * the defaults. Horizontal scrolling is optional.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import coil.compose.AsyncImage

import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * One button of a [TabShelf]: a title, or an image such as a station logo. An inactive button
 * can't be selected.
 */
data class TabButtonItem(
    val title: String? = null,
    val imageUrl: String? = null,
    val isActive: Boolean = true,
    val onClick: () -> Unit,
)

/**
 * A row of tab buttons with one selected, first [selectedIndex]. A tap on an active button
 * selects it and calls its onClick. The selected button is filled with
 * [itemBackgroundEnabledColorRes] (the theme colour when 0), the others with
 * [itemBackgroundDisabledColorRes] (a neutral when null).
 */
@Composable
fun TabShelf(
    items: List<TabButtonItem>,
    selectedIndex: Int = 0,
    isScrollable: Boolean = true,
    itemBackgroundEnabledColorRes: Int = 0,
    itemBackgroundDisabledColorRes: Int? = null,
    modifier: Modifier = Modifier,
) {
    /**
     * Keyed by selectedIndex: when the caller changes it, that value overrides a tapped choice.
     * Passing the same value after a tap leaves the tapped button selected. An index outside the
     * list selects nothing.
     */
    var selected by remember(selectedIndex) { mutableIntStateOf(selectedIndex) }
    /**
     * When not scrollable, the row does not scroll, so buttons past its width can't be reached by
     * swiping.
     */
    Row(
        modifier = if (isScrollable) modifier.horizontalScroll(rememberScrollState()) else modifier,
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_8.toDimenRes),
    ) {
        // Selection follows the index, not the item, so reordering items moves the selection to
        // whichever item lands at that position.
        items.forEachIndexed { index, item ->
            val isSelected = index == selected
            // For example, with the enabled colour 0 and the disabled colour null, the selected
            // button is filled with themeColour and the others with secondaryActionBackground.
            val background = if (isSelected) {
                (itemBackgroundEnabledColorRes.takeIf { it != 0 } ?: R.color.themeColour).toColorRes
            } else {
                (itemBackgroundDisabledColorRes ?: R.color.secondaryActionBackground).toColorRes
            }
            // Clipping before the background makes the fill follow the rounded corners. Padding
            // comes after selectable, so the whole pill is tappable.
            Box(
                modifier = Modifier
                    .height(R.dimen.tab_button_height_small.toDimenRes)
                    .widthIn(min = R.dimen.tab_button_width.toDimenRes)
                    .clip(RoundedCornerShape(R.dimen.corner_radius_button_small.toDimenRes))
                    .background(background)
                    .selectable(isSelected, enabled = item.isActive, role = Role.Tab) {
                        // The local selection is set before the item's onClick runs, so the tapped
                        // button is drawn as selected even if the caller does nothing.
                        selected = index
                        item.onClick()
                    }
                    .padding(horizontal = R.dimen.spacing_12.toDimenRes),
                contentAlignment = Alignment.Center,
            ) {
                // An image takes precedence when both an image and a title are set, and the title
                // then serves as the image's description. The image is not tinted, so selection
                // shows only through the background.
                if (item.imageUrl != null) {
                    AsyncImage(model = item.imageUrl, contentDescription = item.title)
                } else {
                    // The label colour follows selection, and a null title shows as empty text.
                    val color = if (isSelected) R.color.primaryActionLabel else R.color.secondaryActionLabel
                    Text(text = item.title.orEmpty(), style = labelM200PrimaryMedium.copy(color = color.toColorRes), maxLines = 1)
                }
            }
        }
    }
}
