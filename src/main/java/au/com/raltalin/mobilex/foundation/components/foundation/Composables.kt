package au.com.raltalin.mobilex.foundation.components.foundation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import au.com.raltalin.mobilex.core.R as CoreR
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * A card around [cardContent]. It is clickable only when [onCardClick] is given.
 */
@Composable
fun ComposableCard(
    elevation: Dp = R.dimen.card_elevation_none.toDimenRes,
    containerColor: Color = R.color.cardContainerColour.toColorRes,
    modifier: Modifier = Modifier,
    shape: Shape = CardDefaults.shape,
    onCardClick: (() -> Unit)? = null,
    cardContent: @Composable () -> Unit,
) {
    val colors = CardDefaults.cardColors(containerColor = containerColor)
    val cardElevation = CardDefaults.cardElevation(defaultElevation = elevation)
    if (onCardClick != null) {
        Card(onCardClick, modifier, shape = shape, colors = colors, elevation = cardElevation) { cardContent() }
    } else {
        Card(modifier, shape = shape, colors = colors, elevation = cardElevation) { cardContent() }
    }
}

/**
 * A LazyColumn that calls [onRefresh] when pulled down from its top. The indicator shows while
 * [refreshing] is true, so the caller clears it when the new data is in. [spacing] separates the
 * items; [horizontalSpacing] pads both sides.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefreshableLazyColumn(
    modifier: Modifier = Modifier,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    spacing: Dp = 0.dp,
    horizontalSpacing: Dp = 0.dp,
    content: LazyListScope.() -> Unit,
) {
    PullToRefreshBox(isRefreshing = refreshing, onRefresh = onRefresh, modifier = modifier) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = horizontalSpacing),
            verticalArrangement = Arrangement.spacedBy(spacing),
            content = content,
        )
    }
}

/**
 * A switch in the design system's colours. It shows [switchChecked] and reports each toggle; the
 * caller keeps the state.
 */
@Composable
fun StyledSwitch(
    switchChecked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
) {
    Switch(
        checked = switchChecked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = SwitchDefaults.colors(
            checkedTrackColor = R.color.switchCheckedTrack.toColorRes,
            uncheckedThumbColor = CoreR.color.neutral_0.toColorRes,
            uncheckedTrackColor = R.color.switchUncheckedTrack.toColorRes,
            uncheckedBorderColor = Color.Transparent,
        ),
    )
}

/**
 * A spinning indicator in the theme colour, drawn only while [state] is Visible.
 */
@Composable
fun CircularIndeterminateProgressBar(state: UiState) {
    if (state == UiState.Visible) {
        CircularProgressIndicator(
            modifier = Modifier.size(R.dimen.progress_indicator_size.toDimenRes),
            color = R.color.themeColour.toColorRes,
            strokeWidth = R.dimen.circular_progress_indicator_width.toDimenRes,
        )
    }
}
