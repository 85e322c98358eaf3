/*
 * Fixed accessibility identifier strings for the parts of a tutorial caption, each prefixed
 * "TutorialCaption.".
 */
package au.com.raltalin.mobilex.radio.modules.tutorial.model

object TutorialCaptionAccessibilityIds {
    val contentView = "TutorialCaption.ContentView"
    val titleLabel = "TutorialCaption.TitleLabel"
    val captionLabel = "TutorialCaption.CaptionLabel"
    val actionView = "TutorialCaption.ActionButton"
}
