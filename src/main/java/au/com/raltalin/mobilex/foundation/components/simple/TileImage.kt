package au.com.raltalin.mobilex.foundation.components.simple

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * The image's width; xxxLarge is a hero image's height, its width set by the caller.
 */
enum class TileImageSize(@DimenRes val dimen: Int) {
    Pico(R.dimen.image_size_pico),
    Small(R.dimen.image_size_small),
    Large(R.dimen.image_size_large),
    xLarge(R.dimen.image_size_xlarge),
    xxxLarge(R.dimen.image_size_xxxlarge),
}

/**
 * Shows the first of: [iconButton], the drawable [iconRes], or the image at [url], which shows
 * [fallbackRes] (or a plain colour) while it loads, when it fails and when there is no url. Images
 * are square unless the caller's modifier sets another aspect ratio, and are clipped to a circle or
 * rounded corners.
 */
@Composable
fun TileImage(
    modifier: Modifier = Modifier,
    url: String? = null,
    @DrawableRes iconRes: Int? = null,
    @DrawableRes fallbackRes: Int = 0,
    contentScale: ContentScale = ContentScale.Crop,
    tileImageSize: TileImageSize = TileImageSize.Small,
    isCircle: Boolean = false,
    iconButton: (@Composable () -> Unit)? = null,
) {
    if (iconButton != null) {
        iconButton()
        return
    }
    val size = tileImageSize.dimen.toDimenRes
    val shape = if (isCircle) CircleShape else RoundedCornerShape(R.dimen.corner_radius_image.toDimenRes)
    // The width goes first, so a caller's aspectRatio sets the height from it.
    val sized = if (tileImageSize == TileImageSize.xxxLarge) modifier.height(size)
    else Modifier.width(size).then(modifier).aspectRatio(1f)
    if (iconRes != null) {
        Image(painterResource(iconRes), null, sized.clip(shape), contentScale = contentScale)
        return
    }
    val fallback = fallbackRes.takeIf { it != 0 }?.let { painterResource(it) }
        ?: ColorPainter(R.color.secondaryBackground.toColorRes)
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(url).build(),
        contentDescription = null,
        modifier = sized.clip(shape),
        placeholder = fallback,
        error = fallback,
        fallback = fallback,
        contentScale = contentScale,
    )
}
