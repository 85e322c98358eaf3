/*
 * Converts a domain Tutorial into a TutorialUiModel with localised texts, passing its optional
 * action to a private mapper that derives the button's title, background, clickability and icons
 * from the action type and the actioned flag.
 */
@file:JvmName("TutorialUiModelKt")

package au.com.raltalin.mobilex.radio.modules.tutorial.model

import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.domain.models.Tutorial
import au.com.raltalin.mobilex.radio.domain.models.TutorialAction

/**
 * The action is null when showAction is false or when the tutorial has no action.
 */
internal fun Tutorial.toUiModel(
    showAction: Boolean,
    actioned: Boolean = false
) = TutorialUiModel(
    tutorialId = id,
    title = title.localised,
    caption = caption.localised,
    illustrationResource = illustrationResource,
    action = action?.takeIf { showAction }?.toUiModel(actioned)
)

private fun TutorialAction.toUiModel(actioned: Boolean) =
    ActionUiModel(
        // Once actioned, the optional updated title replaces the original one
        title = if (actioned) updatedTitle?.localised else title.localised,
        hasBackground = when (type) {
            // Example: ViewSettings gives a background, a click target and a left icon before
            // actioning, and none of them after; ViewNextTutorial ignores actioned here.
            TutorialAction.Type.ViewSettings -> !actioned
            TutorialAction.Type.ViewNextTutorial -> false
        },
        clickable = when (type) {
            TutorialAction.Type.ViewSettings -> !actioned
            TutorialAction.Type.ViewNextTutorial -> true
        },
        isLeftIconHidden = when (type) {
            TutorialAction.Type.ViewSettings -> actioned
            TutorialAction.Type.ViewNextTutorial -> true
        },
        isRightIconHidden = when (type) {
            TutorialAction.Type.ViewSettings -> true
            TutorialAction.Type.ViewNextTutorial -> false
        }
    )
