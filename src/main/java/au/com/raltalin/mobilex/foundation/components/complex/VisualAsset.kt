/*
 * Holds the settings for one visual element: visualAssetType names its kind, and the other fields
 * carry data a kind may use, such as text, icon, image URL, switch or click handler.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Every field has a default, so a VisualAsset built with no arguments is a RoundedImage with no
 * image URL, small tile size and ContentScale.None.
 */
data class VisualAsset(
    var visualAssetType: VisualAssetType? = VisualAssetType.RoundedImage,
    var text: String? = null,
    var iconRes: Int? = null,
    var iconTint: Color? = null,
    val themeColor: Int = R.color.themeColour,
    var modifier: Modifier = Modifier,
    var imageUrl : String? = null,
    var imageHeight: Dp? = null,
    var iconButton: (@Composable () -> Unit)? = null,
    var mediaControlButtonUIModel: MediaControlButtonUIModel? = null,
    var switchUIModel: SwitchUIModel? = null,
    var aspectRatio: Float? = null,
    var fallbackRes: Int? = null,
    var contentScale: ContentScale = ContentScale.None,
    var tileImageSize: TileImageSize = TileImageSize.Small,
    var onClick: (() -> Unit)? = null
)
