/*
 * Renders one bubble's content. An instance is built with a corner shape and a BubbleUIModel, and
 * calling it draws a Box clipped to that shape with the 8 spacing as inner padding. Inside, the
 * Box shows one of three things: a tile holding a circular, active, medium, light icon button
 * tinted with the primary label colour; a tile loading the model's image URL; or nothing when both
 * are null.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.ButtonState
import au.com.raltalin.mobilex.foundation.components.simple.IconButton
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.TileImage
import au.com.raltalin.mobilex.mobilexcomponent.R

internal class BubbleContent(
    private val shape: RoundedCornerShape,
    private val bubbleUIModel: BubbleUIModel,
) {

    /**
     * The operator invoke lets a holder write bubbleContent() directly, and it must be called from
     * inside a composition.
     */
    @Composable
    operator fun invoke() {
        // Clip is applied before padding, so the clip covers the full Box bounds and the padding
        // sits inside the clipped shape.
        Box(
            modifier = Modifier
                .clip(shape)
                .padding(R.dimen.spacing_8.toDimenRes),
            contentAlignment = Alignment.TopStart
        ) {
            // An icon takes precedence over the image URL
            bubbleUIModel.iconRes?.let {
                TileImage(
                    iconButton = IconButton(
                        bubbleUIModel.iconRes,
                        IconButtonStyle.Circle,
                        ButtonState.Active,
                        R.color.primaryLabel.toColorRes,
                        IconButtonDisplay.Light,
                        IconButtonSize.Medium,
                    ),
                )
            } ?: run {
                // This branch runs when iconRes is null. If imageUrl is also null, the Box draws
                // no child but still keeps its padding.
                bubbleUIModel.imageUrl?.let { imageUrl ->
                    TileImage(url = imageUrl)
                }
            }
        }
    }
}
