/*
 * Carries a bubble component's display values as a ComponentUIModel; every property is defaulted,
 * so construction needs no arguments.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import au.com.raltalin.mobilex.repo.model.components.models.ComponentUIModel

data class BubbleUIModel(
    val text: String = "",
    val iconRes: Int? = null,
    val imageUrl: String? = null,
    val badgeText: String? = null,
    val isActive: Boolean? = null,
    val customTalkBack: String? = null
) : ComponentUIModel()
