/*
 * Compose helpers for images and toolbar height. ComposableImage loads a String source
 * asynchronously through Coil, or an Int drawable resource, with one fallback drawable used as
 * placeholder, error and null-data image. toolbarHeightDp reads the platform action bar size in
 * dp, defaulting to 56dp.
 */
package au.com.raltalin.mobilex.radio.composables

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

@Composable fun ComposableImage(
    imageRes: Any,
    fallback: Int = 0,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.None,
    filter: ColorFilter? = null
) {
    // Strings go to Coil; every other type goes through painterResource.
    val painter = when (imageRes) {
        is String -> rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current).data(imageRes).apply {
                // The same fallback id covers null data, loading and failed loads.
                fallback(fallback)
                placeholder(fallback)
                error(fallback)
            }.build()
        )

        else -> painterResource(id = imageRes as? Int ?: fallback)
    }
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier,
        contentScale = scale,
        colorFilter = filter
    )
}

@Composable
fun toolbarHeightDp() : Dp {

    var height = 56.dp
    val context = LocalContext.current

    // getIdentifier returns 0 when the platform dimen is not found, so the default is kept.
    val resourceId = context.resources.getIdentifier("action_bar_size", "dimen", "android")
    if (resourceId > 0) {
        with(LocalDensity.current) {
            // Converts pixels using the current density; for example, 168px at density 3 gives
            // 56dp.
            height = context.resources.getDimensionPixelSize(resourceId).toDp()
        }
    }
    return height
}
