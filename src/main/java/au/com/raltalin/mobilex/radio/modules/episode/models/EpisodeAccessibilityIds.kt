/*
 * Fixed accessibility identifiers for the episode screen's views. Each one is built by putting
 * screenName and a dot in front of a view name.
 */
package au.com.raltalin.mobilex.radio.modules.episode.models

object EpisodeAccessibilityIds {
    val screenName = "EpisodeScreen"
    /**
     * For example, contentView comes out as EpisodeScreen.ContentView, so renaming screenName
     * changes every id below.
     */
    val contentView = "$screenName.ContentView"
    val imageView = "$screenName.ImageView"
    val episodesTypeLabel = "$screenName.EpisodesTypeLabel"
    val titleLabel = "$screenName.TitleLabel"
    val publishDateLabel = "$screenName.PublishDateLabel"
    val durationIcon = "$screenName.DurationIcon"
    val durationLabel = "$screenName.DurationLabel"
    val transcriptIcon = "$screenName.TranscriptIcon"
    val transcriptLabel = "$screenName.TranscriptLabel"
    val playButton = "$screenName.PlayButton"
    val descriptionLabel = "$screenName.DescriptionLabel"
}
