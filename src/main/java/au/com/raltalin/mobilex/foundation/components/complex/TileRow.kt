/*
 * Draws one list tile as a column: a row with a small rounded image, a title line with an optional
 * subtitle and badge, an optional caption, at most one trailing control (switch or radio) and an
 * optional icon, then an optional divider. Background, click handling, inset and accessibility
 * label are added by chaining conditional modifiers, where the inactive branch adds plain Modifier
 * and changes nothing. The radio is driven entirely by the caller's `selected` and `enabled`. The
 * switch keeps its own remembered checked state.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Divider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.sp

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Grey
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Dark
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Grey
import au.com.raltalin.mobilex.foundation.components.simple.BadgeView
import au.com.raltalin.mobilex.foundation.components.simple.RoundedImage
import au.com.raltalin.mobilex.foundation.components.simple.RoundedImageSize
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Only title is required. controlType picks the trailing widget, and checked, onSwitchChange,
 * selected and onRadioChange only take effect for the matching type, while enabled also restyles
 * the title.
 */
@SuppressLint("RememberReturnType")
@Composable
fun TileRow(
    title: String, // Required, no default
    indented: Boolean = false, // Optional, default false
    subtitle: String? = null, // Optional, default null
    caption: String? = null, // Optional, default null
    controlType: TileControlType? = null, // Optional, default null, only one allowed
    checked: Boolean = false, // Optional, default false, used when controlType = Switch
    iconTint: Color? = null, // Optional, default null, used for iconRes
    iconAlpha: Float = 1f, // Optional, default 1f, used for iconRes
    showDivider: Boolean = true, // Optional, default true
    @DrawableRes iconRes: Int? = null, // Optional, default null
    imageUrl: String? = null, // Optional, default null
    @DrawableRes imagePlaceholder: Int? = null, // Optional, default null
    backgroundColor: Color? = null, // Optional, default null
    badge: String? = null, // Optional, default null
    onClick: (() -> Unit)? = null, // Optional, default null
    onSwitchChange: ((Boolean) -> Unit)? = null, // Optional, default null, used when controlType = Switch
    selected: Boolean = false, // Optional, default false, used when controlType = Radio
    enabled: Boolean = true, // Optional, default true, used when controlType = Radio and for the title style
    onRadioChange: ((Boolean) -> Unit)? = null, // Optional (user toggles), used when controlType = Radio
    contentDescription: String? = null, // Centralized accessibility label for TalkBack/assistive tools
) {
    Column(
        modifier = Modifier
            .then(
                if (backgroundColor != null) {
                    // The outer column gets bottom spacing only when a background colour is given,
                    // so untinted tiles sit directly on each other.
                    Modifier.padding(bottom = dimensionResource(id = R.dimen.spacing_8))
                } else Modifier
            )
    ) {
        // Modifier order matters here: clip, background and clickable come before padding, so the
        // fill, the ripple and the touch area all cover the padded inset. Horizontal inset is
        // spacing_12 only when indented, and vertical padding is spacing_0 for Radio rows and
        // spacing_8 otherwise.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (backgroundColor != null) {
                        // Clipping before the background makes the fill, and the ripple added
                        // after it, follow the rounded corners; drawing the background first would
                        // paint square corners.
                        Modifier
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_button_small)))
                            .background(backgroundColor)
                    } else Modifier
                )
                .then(
                    if (onClick != null) {
                        // When onClick is null the row has no clickable modifier, so it neither
                        // reacts to taps nor shows a ripple.
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            onClick = onClick
                        )
                    } else Modifier
                )
                .padding(
                    horizontal = dimensionResource(if (indented) R.dimen.spacing_12 else R.dimen.spacing_0),
                    vertical = dimensionResource(
                        if (controlType == TileControlType.Radio) R.dimen.spacing_0 else R.dimen.spacing_8
                    )
                )
                .then(
                    if (!contentDescription.isNullOrEmpty()) {
                        // clearAndSetSemantics replaces the semantics of every child, including
                        // the title texts, switch and radio, with this single label. Accessibility
                        // services then read one description for the whole row. A null or empty
                        // string leaves the children's own semantics in place.
                        Modifier.clearAndSetSemantics { this.contentDescription = contentDescription }
                    } else Modifier
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image slot is composed on every row, with its own end padding, even when both
            // imageUrl and imagePlaceholder are null.
            RoundedImage(
                modifier = Modifier.padding(end = dimensionResource(R.dimen.spacing_8)),
                url = imageUrl,
                drawableRes = imagePlaceholder,
                size = RoundedImageSize.Small
            )

            // weight(1f) gives the text column all width left after the image, control and icon
            // are measured, which pushes those to the trailing edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = dimensionResource(id = R.dimen.spacing_12))
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A disabled title keeps labelM300Dark but uses primaryLabel at
                    // DisabledSelectedIconOpacity, the same alpha as the disabled radio colours.
                    // fontSize overrides the style's size by reusing the numeric value of the
                    // font_m300 dimension as sp; for example 16dp becomes 16.sp.
                    Text(
                        text = title,
                        style = if(enabled) labelM300Dark else labelM300Dark.copy(
                            color = R.color.primaryLabel.toColorRes.copy(alpha = DisabledSelectedIconOpacity)
                        ),
                        modifier = Modifier.padding(end = dimensionResource(id = R.dimen.spacing_8)),
                        fontSize = dimensionResource(id = au.com.raltalin.mobilex.core.R.dimen.font_m300).value.sp
                    )
                    if (subtitle != null) {
                        Text(text = subtitle, style = labelM300Grey)
                    }
                    // The badge follows the subtitle in the same line, after the title's end
                    // padding.
                    if (badge != null) {
                        BadgeView(
                            text = badge,
                            textColorRes = R.color.primaryActionLabel,
                            containerColorRes = R.color.primaryActionBackground,
                            iconTintRes = R.color.primaryLabel,
                        )
                    }
                }
                // The spacer is added only together with the caption, so captionless tiles get no
                // extra gap under the title line.
                if (caption != null) {
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spacing_6)))
                    Text(text = caption, style = labelM100Grey)
                }
            }
            when (controlType) {
                TileControlType.Switch -> {
                    // The switch starts from checked and from then on changes only when the user
                    // toggles it. Each toggle updates this state first and is then passed to
                    // onSwitchChange if one is set.
                    val isChecked = remember { mutableStateOf(checked) }
                    // Only the checked track and the unchecked thumb, track, border and icon
                    // colours are overridden; every other switch colour keeps the Material
                    // default.
                    val switchColors = SwitchDefaults.colors(
                        checkedTrackColor = colorResource(R.color.switchCheckedTrack),

                        uncheckedThumbColor = colorResource(au.com.raltalin.mobilex.core.R.color.neutral_0),
                        uncheckedTrackColor = colorResource(R.color.switchUncheckedTrack),
                        uncheckedBorderColor = Color.Transparent,
                        uncheckedIconColor = colorResource(au.com.raltalin.mobilex.core.R.color.neutral_0)
                    )
                    Switch(
                        checked = isChecked.value,
                        onCheckedChange = {
                            isChecked.value = it
                            onSwitchChange?.invoke(it)
                        },
                        colors = switchColors,
                    )
                }

                TileControlType.Radio -> {

                    // Disabled colours reuse the enabled colours at DisabledSelectedIconOpacity,
                    // so a disabled row keeps its hue and only fades.
                    val colorsRadio = RadioButtonDefaults.colors(
                        selectedColor = colorResource(R.color.themeColour),
                        unselectedColor = colorResource(R.color.secondaryLabel),
                        disabledSelectedColor = colorResource(R.color.themeColour)
                            .copy(alpha = DisabledSelectedIconOpacity),
                        disabledUnselectedColor = colorResource(R.color.secondaryLabel)
                            .copy(alpha = DisabledSelectedIconOpacity),
                    )


                    // A click requests the opposite of the current value: with selected false,
                    // onRadioChange gets true. The button only shows the change once the caller
                    // passes the new selected value back in. When enabled is false the click is
                    // not delivered.
                    RadioButton(
                        selected = selected,
                        enabled = enabled,
                        onClick = { onRadioChange?.invoke(!selected) },
                        colors = colorsRadio
                    )
                }

                // No controlType means no trailing control.
                null -> {}
            }
            // The icon is decorative, with a null description. It is tinted with iconTint, or
            // secondaryLabel when none is given, and faded by iconAlpha after sizing.
            iconRes?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.button_icon_size_large))
                        .alpha(iconAlpha),
                    colorFilter = ColorFilter.tint(iconTint ?: colorResource(R.color.secondaryLabel))
                )
            }
        }

        // The divider spans the full column width, outside the row's indent, and carries its own
        // bottom spacing before the next tile.
        if (showDivider) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(id = R.dimen.spacing_8)),
                thickness = dimensionResource(id = R.dimen.divider_thickness),
                color = colorResource(R.color.divider)
            )
        }
    }
}
