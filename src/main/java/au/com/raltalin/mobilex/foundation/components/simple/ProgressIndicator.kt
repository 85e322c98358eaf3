/*
 * Provides two small visual pieces: a spinner sized and coloured from the design resources, and a
 * plain coloured box for covering content.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * The loading spinner, in the theme colour.
 */
@Composable
fun ProgressIndicator(modifier: Modifier = Modifier) {
    // The fixed size is chained after the caller's modifier. The stroke width comes from the same
    // resources as CircularIndeterminateProgressBar.
    CircularProgressIndicator(
        modifier = modifier.size(R.dimen.progress_indicator_size.toDimenRes),
        color = R.color.themeColour.toColorRes,
        strokeWidth = R.dimen.circular_progress_indicator_width.toDimenRes,
    )
}

/**
 * A translucent veil laid over content, e.g. behind an expanded search box.
 */
@Composable
fun BlurOverlay(modifier: Modifier) {
    // The box has no content and no size of its own, so the caller's modifier must give it a size,
    // such as fillMaxSize, for anything to show.
    Box(modifier.background(R.color.blurOverlayBackground.toColorRes))
}
