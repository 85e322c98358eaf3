/*
 * Defines line limits for a text, the model of a showcase block, and the composable that lays the
 * block out as a centred, full-width column. Each part is drawn only when its field is set, always
 * in the same order: image, tag, heading, sub-heading. A model with every field null and no
 * fallback draws an empty column. A fallbackImage of 0 means there is none, and that value decides
 * both whether the image slot appears and what stands in for the image.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage

import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM650PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * How a text is cut: at most [maxLines], ended by [overflow].
 */
data class TextProperties(val maxLines: Int = Int.MAX_VALUE, val overflow: TextOverflow = TextOverflow.Clip)

/**
 * A showcase: an image over a small tag, a heading and a sub-heading, each shown only when set.
 * A content description replaces what TalkBack reads for the whole gallery.
 */
data class GalleryUIModel(
    val tag: String? = null,
    val tagTextProperties: TextProperties = TextProperties(),
    val heading: String? = null,
    val headingModifier: Modifier = Modifier,
    val subHeading: String? = null,
    val url: String? = null,
    val isSquare: Boolean = false,
    @DrawableRes val fallbackImage: Int = 0,
    val contentDescription: String? = null,
)

/**
 * Draws [model] centred; the image is square or 16:9 and shows the fallback (a plain colour when
 * there is none) while it loads, when it fails or when there is no url.
 */
@Composable
fun Gallery(modifier: Modifier = Modifier, model: GalleryUIModel) {
    /**
     * clearAndSetSemantics also drops the children's semantics. With a description set, TalkBack
     * reads only that, not the tag or the headings.
     */
    val talkBack = model.contentDescription?.let { Modifier.clearAndSetSemantics { contentDescription = it } }
    /**
     * The caller's modifier is applied first, so any padding it sets shrinks the width that
     * fillMaxWidth then fills.
     */
    Column(
        modifier = modifier.fillMaxWidth().then(talkBack ?: Modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image slot is left out only when there is no url and no fallback. A fallback on its
        // own still draws the slot, and AsyncImage shows it because the model is null.
        if (model.url != null || model.fallbackImage != 0) {
            // 0 is never passed to painterResource. For example, fallbackImage 0 with a url shows
            // a plain secondaryBackground box while the image loads.
            val fallback = model.fallbackImage.takeIf { it != 0 }?.let { painterResource(it) }
                ?: ColorPainter(R.color.secondaryBackground.toColorRes)
            // Crop fills the 1:1 or 16:9 box whatever the image's own shape. The image itself is
            // silent to TalkBack; the model's contentDescription covers the whole block.
            AsyncImage(
                model = model.url,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio((if (model.isSquare) AspectRatio.Square else AspectRatio.SixteenNine).ratio)
                    .clip(RoundedCornerShape(R.dimen.corner_radius_image.toDimenRes)),
                placeholder = fallback,
                error = fallback,
                fallback = fallback,
                contentScale = ContentScale.Crop,
            )
        }
        // Only the tag takes line limits from the caller. By default it has no line limit and
        // clips.
        model.tag?.let {
            // The top padding spaces the tag from the image and applies even when no image is
            // drawn.
            Text(
                text = it,
                style = labelM200Secondary,
                maxLines = model.tagTextProperties.maxLines,
                overflow = model.tagTextProperties.overflow,
                modifier = Modifier.padding(top = R.dimen.spacing_16.toDimenRes),
            )
        }
        // The heading has no padding of its own. Any spacing around it comes from the model's
        // headingModifier.
        model.heading?.let {
            Text(text = it, style = labelM650PrimaryBold, textAlign = TextAlign.Center, modifier = model.headingModifier)
        }
        // The sub-heading has no line limit and always keeps its own top padding.
        model.subHeading?.let {
            Text(
                text = it,
                style = labelM300SecondaryRegular,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = R.dimen.spacing_8.toDimenRes),
            )
        }
    }
}
