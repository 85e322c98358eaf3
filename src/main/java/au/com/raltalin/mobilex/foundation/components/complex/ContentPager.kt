package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlin.math.absoluteValue

import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Swipeable pages drawn by [content]. It moves to [currentPage] whenever that changes, reports
 * every page it settles on (the first one too) to [onPageSelected], and hands its state to
 * [onPageCreate] once. With [canScroll] false only [currentPage] moves it.
 */
@Composable
fun ContentPager(
    modifier: Modifier = Modifier,
    pageCount: Int,
    currentPage: Int = 0,
    canScroll: Boolean = true,
    onPageSelected: (Int) -> Unit = {},
    onPageCreate: (PagerState) -> Unit = {},
    content: @Composable (Int) -> Unit,
) {
    val state = rememberPagerState(initialPage = currentPage) { pageCount }
    val latestOnPageSelected = rememberUpdatedState(onPageSelected)
    LaunchedEffect(state) {
        onPageCreate(state)
        snapshotFlow { state.settledPage }.collect { latestOnPageSelected.value(it) }
    }
    LaunchedEffect(currentPage) {
        if (currentPage != state.currentPage) state.animateScrollToPage(currentPage)
    }
    HorizontalPager(state = state, modifier = modifier, userScrollEnabled = canScroll) { content(it) }
}

/**
 * One dot per page, the current one in [color] and the others in [inactiveColor].
 */
@Composable
fun ContentPagerIndicator(
    pageCount: Int,
    currentPage: Int,
    color: Color,
    inactiveColor: Color,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_8.toDimenRes)) {
        repeat(pageCount) {
            Box(
                Modifier
                    .size(R.dimen.spacing_8.toDimenRes)
                    .background(if (it == currentPage) color else inactiveColor, CircleShape)
            )
        }
    }
}

/**
 * How far, in pages, [page] is from the pager's current scroll position: 0 when it is settled
 * there, 1 a whole page away.
 */
fun calculateCurrentOffsetForPage(state: PagerState, page: Int): Float =
    ((state.currentPage - page) + state.currentPageOffsetFraction).absoluteValue
