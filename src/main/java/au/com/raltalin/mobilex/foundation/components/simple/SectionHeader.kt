/*
 * Provides two heading composables. SectionHeader builds a row of a leading icon, the title and an
 * action icon, with an optional click and heading semantics for TalkBack. SectionTitle is a
 * single-line title whose colour follows the surrounding LocalTextStyle. Tabs sets that style for
 * each tab's content, so a SectionTitle inside a tab switches colour as the selection changes.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle

import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * A section's title line: an optional leading icon, the title (in [titleColor] when given,
 * upper-cased with [allCaps]) and, with [onClick], a trailing action icon; the whole line is then
 * clickable. [isHeading] marks it as a heading for TalkBack.
 */
@Composable
fun SectionHeader(
    title: String,
    textStyle: TextStyle,
    @DrawableRes iconRes: Int? = null,
    modifier: Modifier = Modifier,
    titleColor: Color? = null,
    allCaps: Boolean = false,
    horizontalPadding: Boolean = false,
    isHeading: Boolean = false,
    @DrawableRes actionIcon: Int? = null,
    actionTint: Color? = null,
    onClick: (() -> Unit)? = null,
) {
    // Clickable is added only when onClick is given, so otherwise the row is not announced as
    // clickable. Padding follows clickable, so the touch area includes it; horizontalPadding puts
    // spacing_16 on each side. mergeDescendants makes TalkBack read the icons and the title as one
    // item.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = if (horizontalPadding) R.dimen.spacing_16.toDimenRes else R.dimen.spacing_0.toDimenRes)
            .semantics(mergeDescendants = true) { if (isHeading) heading() },
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_8.toDimenRes),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One size modifier is shared by both icons, so the leading icon and the action icon
        // match.
        val iconSize = Modifier.size(R.dimen.section_header_icon_size.toDimenRes)
        iconRes?.let { Image(painterResource(it), null, iconSize) }
        // weight(1f) gives the title all the remaining width, which pushes the action icon to the
        // end of the row.
        Text(
            text = if (allCaps) title.uppercase() else title,
            style = titleColor?.let { textStyle.copy(color = it) } ?: textStyle,
            modifier = Modifier.weight(1f),
        )
        // The action icon is drawn whenever actionIcon is set, even without an onClick. Its tint
        // defaults to the secondary label colour.
        actionIcon?.let {
            Image(
                painterResource(it), null, iconSize,
                colorFilter = ColorFilter.tint(actionTint ?: R.color.secondaryLabel.toColorRes),
            )
        }
    }
}

/**
 * A one-line title. It takes the colour of the surrounding text style, as set by [Tabs], else the
 * primary label colour.
 */
@Composable
fun SectionTitle(title: String) {
    // The colour is Unspecified unless a parent provides one, and takeOrElse then uses
    // primaryLabel. Inside a Tabs tab, the title gets that tab's selected or unselected text
    // colour.
    val color = LocalTextStyle.current.color.takeOrElse { R.color.primaryLabel.toColorRes }
    Text(
        text = title,
        style = labelM300PrimaryMedium.copy(color = color),
        maxLines = 1,
        modifier = Modifier.padding(vertical = R.dimen.spacing_8.toDimenRes),
    )
}
