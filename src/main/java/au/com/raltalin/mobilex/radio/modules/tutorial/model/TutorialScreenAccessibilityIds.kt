/*
 * Fixed accessibility identifier strings for the tutorial screen's views and buttons.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial.model

object TutorialScreenAccessibilityIds {
    val contentView = "TutorialScreen.ContentView"
    val sbsLogo = "TutorialScreen.SBSLogo"
    val closeButton = "TutorialScreen.CloseButton"
    val illustrationPageView = "TutorialScreen.IllustrationPageView"
    val captionView = "TutorialScreen.CaptionView"
    /**
     * Unlike its neighbours, this id uses the "TutorialCaption." prefix rather than
     * "TutorialScreen.".
     */
    val startButton = "TutorialCaption.StartButton"
    val leftButton = "TutorialScreen.LeftButton"
    val rightButton = "TutorialScreen.RightButton"
    val pageControl = "TutorialScreen.PageControl"
    /**
     * The leading text shared by every other id here except startButton.
     */
    val screenPrefix = "TutorialScreen."
}
