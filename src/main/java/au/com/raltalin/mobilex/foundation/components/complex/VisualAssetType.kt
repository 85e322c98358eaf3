/*
 * Lists the six kinds of element a VisualAsset can name.
 */
package au.com.raltalin.mobilex.foundation.components.complex

enum class VisualAssetType {
    MediaControlButton,
    Icon,
    RoundedImage,
    TextButton,
    CircularProgressIndicator,
    Switch
}
