/*
 * Serializable data describing a button component, with text, styling and an optional icon.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * Only action has a default value, null, so it can be omitted when constructing.
 */
@Serializable
data class ButtonUIModel(
    val text: String,
    val style: String,
    val size: String,
    val textStyle: String,
    val uppercase: Boolean,
    val icon: IconModel?,
    val customTalkBack: String?,
    val action: String? = null
): ComponentUIModel()
