/*
 * Builds an icon button as a composable lambda that the caller must invoke to render it, rather
 * than emitting UI directly. Because IconButton reads dimension resources and calls remember, it
 * must itself be called from composition. It resolves sizes, colours and semantics up front, and
 * the returned lambda captures them. The remembered interaction source is created at call time and
 * shared with the clickable modifier inside the lambda.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Color.Unspecified as the default tint leaves the Material3 Icon drawn in the drawable's own
 * colours while the button is active.
 */
@Composable
public fun IconButton(
    @DrawableRes iconRes: Int = R.drawable.ic_music,
    style: IconButtonStyle = IconButtonStyle.Circle,
    state: ButtonState = ButtonState.Active,
    tint: Color = Color.Unspecified,
    display: IconButtonDisplay = IconButtonDisplay.Light,
    size: IconButtonSize = IconButtonSize.Medium,
    backgroundColor: Color? = null,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    onClick: (() -> Unit)? = null,
): @Composable () -> Unit {
    //fixed minimum touch target.
    val touchTargetSize = dimensionResource(R.dimen.button_min_size)

    // Remember a new MutableInteractionSource to track interactions for the Box
    val source = remember { MutableInteractionSource() }

    // These are declared as var without initial values, so the when below must assign both in
    // every branch before they are read.
    var innerCircleSize: Dp
    var iconSize: Dp

    // Determine the sizes based on the button size.
    when (size) {
        // Each size picks a matching pair of dimension resources. For example, the default Medium
        // reads icon_button_medium_inner_circle_size and icon_button_medium_icon_size.
        IconButtonSize.xLarge -> {
            innerCircleSize = R.dimen.icon_button_xlarge_inner_circle_size.toDimenRes
            iconSize = R.dimen.icon_button_xlarge_icon_size.toDimenRes
        }
        IconButtonSize.Large -> {
            innerCircleSize = R.dimen.icon_button_large_inner_circle_size.toDimenRes
            iconSize = R.dimen.icon_button_large_icon_size.toDimenRes
        }
        IconButtonSize.Medium -> {
            innerCircleSize = R.dimen.icon_button_medium_inner_circle_size.toDimenRes
            iconSize = R.dimen.icon_button_medium_icon_size.toDimenRes
        }
        IconButtonSize.Small -> {
            innerCircleSize = R.dimen.icon_button_small_inner_circle_size.toDimenRes
            iconSize = R.dimen.icon_button_small_icon_size.toDimenRes
        }
        IconButtonSize.Pico -> {
            innerCircleSize = R.dimen.icon_button_pico_inner_circle_size.toDimenRes
            iconSize = R.dimen.icon_button_pico_icon_size.toDimenRes
        }
    }

    // Background colour of the inner circle.
    val transparentColour = when {
        // Precedence is style first, then explicit colour, then display. For example, Transparent
        // style with backgroundColor set to red still yields Color.Transparent.
        style == IconButtonStyle.Transparent -> Color.Transparent
        backgroundColor != null -> backgroundColor
        else -> when (display) {
            IconButtonDisplay.Light -> R.color.iconButtonBackground.toColorRes
            IconButtonDisplay.Dark -> R.color.tertiaryBackground.toColorRes
        }
    }

    //icon colour handling
    val iconTint = when (state) {
        // A disabled button ignores the caller's tint and always uses the disabledLabel colour.
        ButtonState.Active -> tint
        ButtonState.Disabled -> R.color.disabledLabel.toColorRes
    }

    // Add content description for TalkBack
    val sizeModifier: Modifier
    // An empty string is treated like null, so no semantics node is added in either case.
    if (!contentDescription.isNullOrEmpty()) {
        sizeModifier = Modifier.semantics (mergeDescendants = false) {this.contentDescription = contentDescription}
    } else {
        sizeModifier = Modifier
    }

    // Return the Composable
    return (@Composable {
        // Control interaction, showing ripple only when feasible
        val rippleModifier = if (onClick != null) {
            // The button is clickable only when onClick is given. A disabled state keeps the
            // modifier but sets enabled to false, which suppresses both clicks and the ripple.
            Modifier.clickable(
                interactionSource = source,
                indication = ripple(bounded = true, color = Color.Unspecified),
                enabled = state == ButtonState.Active,
                onClick = onClick
            )
        } else {
            Modifier
        }

        // Composable for the Icon and Circle
        Box (
            modifier = modifier
                .size(touchTargetSize)
                .then(sizeModifier)
                .then(rippleModifier),
            contentAlignment = Alignment.Center
        ) {
            // Composable for Icon & Circle alignment
            Box(
                modifier = if (style == IconButtonStyle.Circle) {
                    // Only the Circle style paints the background colour. Other styles size the
                    // inner box but draw nothing behind the icon.
                    Modifier
                        .size(innerCircleSize)
                        .background(transparentColour, shape = CircleShape)
                } else {
                    Modifier
                        .size(innerCircleSize)
                },
                contentAlignment = Alignment.Center
            ) {
                // The icon's description is null because any description is attached to the outer
                // box through sizeModifier.
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = iconTint
                )
            }
        }
    })
}
