@file:JvmName("TutorialKt")

package au.com.raltalin.mobilex.radio.modules.tutorial.model

import au.com.raltalin.mobilex.foundation.res.Resource

fun Tutorial.toUiModel(): TutorialUiModel =
    TutorialUiModel(
        id = id,
        name = Resource.getString(nameRes),
        desc = Resource.getString(descRes),
        iconRes = iconRes,
        action = actionRes?.takeUnless {
            it.isEmpty()
        }?.let {
            ActionUiModel(Resource.getString(it))
        },
        category = category
    )
