/*
 * Maps a Tutorial to its UI model. The name and description keys are resolved through
 * Resource.getString, and the icon key is passed through as it is.
 */
@file:JvmName("TutorialKt")

package au.com.raltalin.mobilex.radio.modules.tutorial.model

import au.com.raltalin.mobilex.foundation.res.Resource

fun Tutorial.toUiModel(): TutorialUiModel =
    TutorialUiModel(
        tutorialId = id,
        title = Resource.getString(nameRes),
        caption = Resource.getString(descRes),
        illustrationResource = iconRes,
        action = actionRes?.takeUnless {
            // An empty action key gives no action, the same as a null key.
            it.isEmpty()
        }?.let {
            ActionUiModel(Resource.getString(it))
        }
    )
