/*
 * Serializable bubble data: text that defaults to empty, plus an optional icon, badge text and
 * accessibility details.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class BubbleModel(
    val text: String = "",
    val icon: IconModel? = null,
    val badgeText: String? = null,
    val accessibilityModel: AccessibilityModel? = null
)
