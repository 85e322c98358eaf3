/*
 * Describes a tutorial card's button: its label, an optional replacement label, its kind (with a
 * fixed analytics name) and an optional destination.
 */
package au.com.raltalin.mobilex.radio.domain.models

import au.com.raltalin.mobilex.radio.modules.common.Component

data class TutorialAction(
    val title: String,
    val updatedTitle: String? = null,
    val type: Type,
    val navigationDestination: Component? = null
) {
    enum class Type(val analyticsName: String) {
        ViewSettings("view-settings"),
        ViewNextTutorial("view-next-tutorial")
    }
}
