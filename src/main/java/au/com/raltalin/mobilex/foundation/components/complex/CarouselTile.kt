/*
 * Draws a tile of fixed width: an image loaded from a url with a flat colour standing in for it,
 * an optional check in its corner, and up to two text lines. The tile keeps no state of its own.
 * Selection is only drawn and announced, so the caller must change selected in onClick for a tap
 * to show anything.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage

import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * A square image, with rounded corners when [rounded], over an optional title and subtitle. A
 * [selectable] tile marks its [selected] state with a check over the image.
 */
@Composable
fun CarouselTile(
    imageUrl: String?,
    title: String?,
    subtitle: String?,
    rounded: Boolean = false,
    selectable: Boolean = false,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    // The column and the image share one width, so the image's square matches the column and both
    // texts wrap at the image's edges.
    val width = R.dimen.image_size_xlarge.toDimenRes
    // The selected property is set only for selectable tiles, so a plain tile announces no
    // selection state even when selected is true.
    Column(
        modifier = Modifier
            .width(width)
            .clickable(onClick = onClick)
            .semantics { if (selectable) this.selected = selected },
    ) {
        // TopEnd puts the check in the image's top-right corner, or top-left in right-to-left
        // layouts.
        Box(contentAlignment = Alignment.TopEnd) {
            // A tile that is not rounded gets a zero radius, so the same clip serves both cases.
            val corner = if (rounded) R.dimen.corner_radius_image.toDimenRes else R.dimen.spacing_0.toDimenRes
            // One colour painter stands in while the image loads, when it fails and when the url
            // is null, so the tile keeps its square in every case.
            val blank = ColorPainter(R.color.secondaryBackground.toColorRes)
            // Crop fills the square and cuts off whatever part of a non-square image falls outside
            // it. The image has no description of its own; the title and subtitle carry the
            // meaning.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                placeholder = blank,
                error = blank,
                fallback = blank,
                modifier = Modifier.width(width).aspectRatio(1f).clip(RoundedCornerShape(corner)),
                contentScale = ContentScale.Crop,
            )
            // A tile that is selected but not selectable draws no check, which matches the
            // semantics set on the column.
            if (selectable && selected) {
                // The check is padded in from the corner and tinted in the theme colour.
                Image(
                    painterResource(R.drawable.ic_check), null,
                    Modifier.padding(R.dimen.spacing_8.toDimenRes).size(R.dimen.button_icon_size_large.toDimenRes),
                    colorFilter = ColorFilter.tint(R.color.themeColour.toColorRes),
                )
            }
        }
        // The top padding belongs to the title. With no title, the subtitle sits directly under
        // the image with no gap.
        title?.let {
            Text(
                text = it, style = labelM200PrimaryMedium, maxLines = 2, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = R.dimen.spacing_8.toDimenRes),
            )
        }
        // The subtitle is cut to one line, while the title may take two.
        subtitle?.let { Text(text = it, style = labelM100Secondary, maxLines = 1, overflow = TextOverflow.Ellipsis) }
    }
}
