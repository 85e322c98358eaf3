/*
 * Display state for a tutorial's action button: an optional title, background, clickability and
 * which side icons are hidden.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial.model

data class ActionUiModel(
    val title: String?,
    val hasBackground: Boolean = false,
    val clickable: Boolean = false,
    val isLeftIconHidden: Boolean = true,
    val isRightIconHidden: Boolean = true
)
