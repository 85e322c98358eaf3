/*
 * A composable that shows an image clipped to a rounded square in one of three sizes. A drawable
 * resource takes priority over a url. A url is loaded asynchronously through Coil using the image
 * loader from the composition. If neither is given, nothing is drawn. Large uses the
 * corner_radius_image_small resource, and Medium and Small use corner_radius_image.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import au.com.raltalin.mobilex.mobilexcomponent.R
import coil.compose.LocalImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

@Composable
fun RoundedImage(
    modifier: Modifier = Modifier,
    url: String?,
    @DrawableRes drawableRes: Int? = null,
    size: RoundedImageSize = RoundedImageSize.Large,
) {
    val painter = if (drawableRes != null) {
        painterResource(id = drawableRes)
    } else if (url != null) {
        val context = LocalContext.current
        val loader = LocalImageLoader.current
        // The remembered painter is kept across recompositions, so the image is not fetched again
        // each time.
        rememberAsyncImagePainter(ImageRequest.Builder(context).data(url).build(), loader)
    } else {
        // Returning here emits no layout at all, so the caller's modifier, including any padding
        // or size, has no effect.
        return
    }
    val sizeDimension =
        when (size) {
            RoundedImageSize.Small -> dimensionResource(id = R.dimen.image_size_small)
            RoundedImageSize.Medium -> dimensionResource(id = R.dimen.image_size_medium)
            else -> dimensionResource(id = R.dimen.image_size_large)
        }
    val cornerRadiusDimension = if (size == RoundedImageSize.Large) {
        dimensionResource(id = R.dimen.corner_radius_image_small)
    } else {
        dimensionResource(id = R.dimen.corner_radius_image)
    }
    Box(
        modifier = modifier
            .size(sizeDimension)
            .clip(RoundedCornerShape(cornerRadiusDimension))
    ) {
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = painter,
            contentDescription = null,
            // crop the image if its too big
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
    }
}
