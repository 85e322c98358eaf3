/*
 * Tabs is an object with an invoke operator, so it is called like a composable function, as in
 * Tabs(list, colorsStyle = ...). It keeps the selected index in remembered state and draws one
 * rounded Box per item in a horizontally scrolling row. It passes the selected or unselected text
 * colour down through ProvideTextStyle, so content that reads LocalTextStyle, such as
 * SectionTitle, takes that colour.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * A scrolling row of page tabs, one per item, each drawn by the caller's item provider.
 */
object Tabs {
    /**
     * The background and text colours of the selected tab and of the others.
     */
    data class ColorsStyle(
        val selectedBackground: Color,
        val selectedText: Color,
        val unselectedText: Color,
        val unselectedBackground: Color,
    )

    /**
     * Starts with [preSelectIndex] selected (none when it is out of range). A tap selects its
     * tab and passes its item to [onClick].
     */
    @Composable
    operator fun <T> invoke(
        filterList: List<T>,
        preSelectIndex: Int = 0,
        colorsStyle: ColorsStyle,
        itemProvider: @Composable (T) -> Unit,
        onClick: (T) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        /**
         * The state is keyed on preSelectIndex, so a new value from the caller resets the
         * selection; taps change it only locally. The list is not a key, so a new list keeps the
         * old index, which then points at whatever item sits at that position.
         */
        var selected by remember(preSelectIndex) { mutableIntStateOf(preSelectIndex) }
        Row(
            modifier = modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_8.toDimenRes),
        ) {
            // Items are matched to the selection only by position. Moving or inserting items
            // shifts which item is highlighted.
            filterList.forEachIndexed { index, item ->
                val isSelected = index == selected
                // widthIn caps a long tab at page_tab_max_width. Clip comes before background and
                // selectable so both the fill and the ripple are rounded. Padding comes last, so
                // it lies inside the tap area.
                Box(
                    modifier = Modifier
                        .widthIn(max = R.dimen.page_tab_max_width.toDimenRes)
                        .clip(RoundedCornerShape(R.dimen.corner_radius_button_small.toDimenRes))
                        .background(if (isSelected) colorsStyle.selectedBackground else colorsStyle.unselectedBackground)
                        .selectable(isSelected, role = Role.Tab) {
                            // The index is set before onClick runs, so the highlight moves even if
                            // the caller ignores the callback. Tapping the tab that is already
                            // selected still calls onClick.
                            selected = index
                            onClick(item)
                        }
                        .padding(horizontal = R.dimen.spacing_12.toDimenRes),
                ) {
                    val textColor = if (isSelected) colorsStyle.selectedText else colorsStyle.unselectedText
                    // Only the colour of the surrounding style changes; its font and size pass
                    // through unchanged to itemProvider.
                    ProvideTextStyle(LocalTextStyle.current.copy(color = textColor)) { itemProvider(item) }
                }
            }
        }
    }
}
