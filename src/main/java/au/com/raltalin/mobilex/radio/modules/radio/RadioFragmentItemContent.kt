/*
 * Draws one lazy-list row with a tab switcher at the start and a tappable section-action label at
 * the end, each shown only when the matching fragment value is non-null. The row reads
 * fragment.tabsItemState and fragment.sectionAction on each composition, and every tap is passed
 * to fragment.actor, so taps are dropped while actor is null. Click lambdas are remembered per
 * fragment, so recompositions hand the children the same callback instances.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

import au.com.raltalin.mobilex.foundation.components.complex.TabButtonItem
import au.com.raltalin.mobilex.foundation.components.complex.TabShelf
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R

/**
 * Holds the fragment only to read its values and reach its actor, and keeps no state of its own.
 */
class RadioFragmentItemContent(private val fragment: RadioFragment) {

    @Composable
    fun LazyItemScope.Content() {
        // SpaceBetween pushes the tabs to the start and the action to the end, and a lone child
        // sits at the start; the end padding is set here, while each child adds its own start
        // padding.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = R.dimen.spacing_16.toDimenRes),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When this value is null the tab shelf is skipped, leaving only the section action,
            // if any.
            fragment.tabsItemState.value?.let { item ->
                Box(
                    modifier = Modifier.padding(start = R.dimen.spacing_16.toDimenRes),
                    contentAlignment = Alignment.TopStart
                ) {
                    TabShelf(
                        items = buildList<TabButtonItem> {
                            // Tabs are added in fixed order, primary then secondary, so an empty
                            // primaryTitle drops that tab and the secondary tab moves to index 0.
                            if (item.primaryTitle.isNotEmpty()) {
                                // Keyed on fragment, the lambda is built once and reused, and it
                                // reads actor only at click time, so a later actor change still
                                // takes effect.
                                val isPrimaryClicked = remember<() -> Unit>(fragment) { { fragment.actor?.primaryClicked() } }
                                add(
                                    TabButtonItem(item.primaryTitle,
                                        onClick = isPrimaryClicked
                                    )
                                )

                            }
                            // A null secondaryTitle omits the second tab, but an empty non-null
                            // title still adds one.
                            item.secondaryTitle?.let { title ->
                                val isSecondaryClicked = remember<() -> Unit>(fragment) { { fragment.actor?.secondaryClicked() } }
                                add(
                                    TabButtonItem(title,
                                        onClick = isSecondaryClicked
                                    )
                                )
                            }
                        },
                        // First tab is selected while the primary tab is active, or when only one tab was added
                        selectedIndex = if (item.isPrimaryActive || item.primaryTitle.isEmpty() || item.secondaryTitle == null) 0 else 1,
                    )
                }
            }
            // The action string serves as both the visible label and the arrow's content
            // description.
            fragment.sectionAction.value?.let { item ->
                Box(
                    modifier = Modifier.padding(start = R.dimen.spacing_16.toDimenRes),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Text and arrow form one click target with a ripple, and the remembered
                    // interaction source keeps press state across recompositions.
                    Row(
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            onClick = remember<() -> Unit>(fragment) {
                                {
                                    fragment.actor?.onListActionClick()
                                }
                            }
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = item,
                            style = labelM200Secondary
                        )
                        // Fixed gap between the label and the arrow icon.
                        Spacer(modifier = Modifier.width(R.dimen.spacing_4.toDimenRes))
                        // The SrcIn tint repaints the arrow's opaque pixels in the secondary label
                        // color while keeping the arrow's shape.
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_forward),
                            contentDescription = item,
                            colorFilter = ColorFilter.tint(R.color.secondaryLabel.toColorRes, BlendMode.SrcIn)
                        )
                    }
                }
            }
        }
    }
}
