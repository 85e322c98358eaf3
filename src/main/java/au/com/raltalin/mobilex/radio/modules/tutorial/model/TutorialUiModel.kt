/*
 * Display data for one tutorial page: texts, illustration resource name and an optional action.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial.model

import au.com.raltalin.mobilex.saw.UiModel

/**
 * tutorialId is also passed on to the UiModel base constructor.
 */
data class TutorialUiModel(
    val tutorialId: String,
    val title: String,
    val caption: String,
    val illustrationResource: String,
    val action: ActionUiModel? = null
) : UiModel(tutorialId)
