/*
 * Holds the accessibility identifier strings for the mini player's views, each written out in full
 * with the MiniPlayer prefix.
 */
package au.com.raltalin.mobilex.radio.modules.player.models

object MiniPlayerAccessibilityIds {
    val contentView = "MiniPlayer.ContentView"
    val progressBar = "MiniPlayer.ProgressBar"
    val imageView = "MiniPlayer.ImageView"
    val headlineLabel = "MiniPlayer.HeadlineLabel"
    val descriptionLabel = "MiniPlayer.DescriptionLabel"
    val playButton = "MiniPlayer.PlayButton"
}
