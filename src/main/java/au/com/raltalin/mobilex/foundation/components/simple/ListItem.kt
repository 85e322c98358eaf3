/*
 * Lays out a tappable list row with an optional icon in the theme colour at the start and two
 * stacked lines of text. The whole row, including its padding, is the click target.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * A clickable row: an optional leading icon, then the title over the description.
 */
@Composable
fun ListItem(
    title: String,
    description: String,
    leadingIcon: ImageVector? = null,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so the vertical padding lies inside the touch area and the
    // ripple covers it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = R.dimen.spacing_8.toDimenRes),
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_12.toDimenRes),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon, the row has only the text column as a child, so spacedBy adds no gap
        // and the text starts at the row's edge.
        leadingIcon?.let {
            // The positional arguments are the vector, no content description, the large button
            // icon size and the theme colour as the tint.
            Icon(it, null, Modifier.size(R.dimen.button_icon_size_large.toDimenRes), R.color.themeColour.toColorRes)
        }
        Column {
            Text(text = title, style = labelM300PrimaryMedium)
            // The description uses the secondary label style, so it reads as less prominent than
            // the title above it.
            Text(text = description, style = labelM100Secondary)
        }
    }
}
