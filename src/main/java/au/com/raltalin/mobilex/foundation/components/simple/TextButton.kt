/*
 * Turns a ButtonUIModel into a clickable Row. The size picks the corner radius and minimum height,
 * the display and style pick the fill and border, and iconAlignment places an optional icon before
 * or after the text. Every value is derived from the model on each composition, and no state is
 * kept.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.TextStyle

import au.com.raltalin.mobilex.core.R as CoreR
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Draws [model] as a pill button: its style, display colour and size, the text (upper-cased when
 * asked) and an optional icon at the start or end. A customTalkBack replaces what TalkBack reads.
 */
@Composable
fun TextButton(modifier: Modifier = Modifier, model: ButtonUIModel, onClick: () -> Unit) {
    // Large, and any size not listed, uses corner_radius_button.
    val radius = when (model.buttonSize) {
        ButtonSize.Small -> R.dimen.corner_radius_button_small
        ButtonSize.Medium -> R.dimen.corner_radius_button_medium
        else -> R.dimen.corner_radius_button
    }.toDimenRes
    // The same shape clips the fill and draws the outline border, so both share the radius picked
    // above.
    val shape = RoundedCornerShape(radius)
    // An override tint wins over the display colour; only Solid buttons are filled.
    val fill = model.overrideBackgroundTint?.toColorRes ?: when (model.buttonDisplay) {
        ButtonDisplay.Theme -> R.color.primaryActionBackground.toColorRes
        ButtonDisplay.Dark -> CoreR.color.neutral_900.toColorRes
        else -> Color.Transparent
    }
    // The Outline border uses the primary label colour. It is chained after clip and background,
    // so it follows the rounded shape.
    val outline = if (model.buttonStyle == ButtonStyle.Outline) {
        Modifier.border(R.dimen.divider_thickness.toDimenRes, R.color.primaryLabel.toColorRes, shape)
    } else Modifier
    // clearAndSetSemantics removes the text and click semantics of the row and its children, so
    // the action is declared again here for TalkBack to activate it. Returning true reports that
    // the action was handled.
    val talkBack = model.customTalkBack?.let { text ->
        Modifier.clearAndSetSemantics {
            contentDescription = text
            role = Role.Button
            onClick { onClick(); true }
        }
    } ?: Modifier
    // Without a model style, the text and the icon tint both start from TextStyle.Default.
    val textStyle = model.textStyle ?: TextStyle.Default
    // The icon is a lambda so it can be placed on either side of the text without repeating the
    // Image code.
    val icon: @Composable () -> Unit = {
        model.iconRes?.let {
            // iconTint wins. Otherwise the icon takes the text colour when that colour is
            // specified. With neither, no filter is set and the drawable keeps its own colours.
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(R.dimen.button_icon_size_medium.toDimenRes),
                colorFilter = (model.iconTint ?: textStyle.color.takeIf { c -> c != Color.Unspecified })
                    ?.let { c -> ColorFilter.tint(c) }
            )
        }
    }

    // The minimum height is twice the radius, so the ends are fully round: a radius of 20dp gives
    // a row at least 40dp tall. Padding is applied last, so it lies inside the touch target.
    Row(
        modifier = modifier
            .heightIn(min = radius * 2)
            .clip(shape)
            .background(if (model.buttonStyle == ButtonStyle.Solid) fill else Color.Transparent)
            .then(outline)
            .clickable(role = Role.Button, onClick = onClick)
            .then(talkBack)
            .padding(horizontal = R.dimen.spacing_16.toDimenRes),
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_8.toDimenRes, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // iconAlignment is compared with Start and End only. Any other value leaves the icon out.
        if (model.iconAlignment == Alignment.Start) icon()
        // The label is cut to one line. uppercase() uses the default locale.
        Text(text = if (model.uppercase) model.text.uppercase() else model.text, style = textStyle, maxLines = 1)
        if (model.iconAlignment == Alignment.End) icon()
    }
}
