/*
 * Holds the accessibility identifier strings for the full player screen's views, one for each
 * control or label. Every identifier after screenName is built as screenName, a dot, then the
 * element name, so "FullPlayer.PlayButton" is the play button's id.
 */
package au.com.raltalin.mobilex.radio.modules.player.models

object FullPlayerAccessibilityIds {
    /**
     * Shared prefix: changing this value changes every id below it at the same time.
     */
    val screenName = "FullPlayer"
    val contentView = "$screenName.ContentView"
    val castButton = "$screenName.CastButton"
    val optionsButton = "$screenName.OptionsButton"
    val imageView = "$screenName.ImageView"
    val headlineLabel = "$screenName.HeadlineLabel"
    val descriptionLabel = "$screenName.DescriptionLabel"
    val progressBar = "$screenName.ProgressBar"
    val progressStartLabel = "$screenName.ProgressStartLabel"
    val progressEndLabel = "$screenName.ProgressEndLabel"
    val playButton = "$screenName.PlayButton"
    val playbackSpeedButton = "$screenName.PlaybackSpeedButton"
    val backwardButton = "$screenName.BackwardButton"
    val forwardButton = "$screenName.ForwardButton"
    val sleepButton = "$screenName.SleepButton"
    val comingNextLabel = "$screenName.ComingNextLabel"
    val autoPlayLabel = "$screenName.AutoPlayLabel"
    val autoPlaySwitch = "$screenName.AutoPlaySwitch"
}
