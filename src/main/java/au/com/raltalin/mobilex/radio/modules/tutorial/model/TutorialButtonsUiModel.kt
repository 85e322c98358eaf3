/*
 * Titles and hidden flags for the tutorial screen's left and right buttons.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial.model

data class TutorialButtonsUiModel(
    val leftButtonTitle: String,
    val rightButtonTitle: String,
    val isLeftButtonHidden: Boolean,
    val isRightButtonHidden: Boolean
)
