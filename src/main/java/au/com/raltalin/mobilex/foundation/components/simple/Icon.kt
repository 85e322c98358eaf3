/*
 * Draws a drawable resource as a decorative image at the fixed large button icon size. Callers
 * choose only the drawable, the tint, the scaling and a fallback.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * A decorative icon at the standard icon size; [fallbackRes] stands in for a 0 [iconRes].
 */
@Composable
fun Icon(
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    colorFilter: ColorFilter? = null,
    @DrawableRes fallbackRes: Int = 0,
    contentScale: ContentScale = ContentScale.Fit,
) {
    // An iconRes of 0 counts as "no drawable" and is swapped for fallbackRes. The size is chained
    // after the caller's modifier.
    Image(
        painter = painterResource(iconRes.takeIf { it != 0 } ?: fallbackRes),
        contentDescription = null,
        modifier = modifier.size(R.dimen.button_icon_size_large.toDimenRes),
        contentScale = contentScale,
        colorFilter = colorFilter,
    )
}
