/*
 * Modifier helpers. enabled fades content between full and quarter opacity with an animated alpha.
 * rectangularShape builds a full-width, rounded, filled bar, with height, corner radius and color
 * given as resource ids and converted through toDimenRes and toColorRes.
 */
package au.com.raltalin.mobilex.radio.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes

@Composable
internal fun Modifier.enabled(enabled: Boolean): Modifier {
    // Each change of enabled animates alpha toward 1 or 0.25, so the content fades rather than
    // jumping.
    val alpha = animateFloatAsState(
        targetValue = if (enabled) 1f else 0.25f,
        label = "FloatAnimation"
    )
    return this.then(
        Modifier
            .graphicsLayer {
                // The state is read inside the graphicsLayer lambda, so alpha changes update the
                // layer without recomposing the caller.
                this.alpha = alpha.value
            }
    )
}

@Composable
internal fun Modifier.rectangularShape(dimenRes: Int, cornerRes: Int, colorRes: Int) =
    this.then(
        Modifier
            .height(dimenRes.toDimenRes)
            .fillMaxWidth()
            .clip(RoundedCornerShape(CornerSize(cornerRes.toDimenRes)))
            .background(colorRes.toColorRes)
    )
