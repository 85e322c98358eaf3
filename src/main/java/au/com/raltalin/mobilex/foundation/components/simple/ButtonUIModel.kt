/*
 * Describes one button's text, style, size and icon as a value that extends ComponentUIModel, with
 * defaults so callers set only what differs.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import au.com.raltalin.mobilex.repo.model.components.models.ComponentUIModel

/**
 * As a data class, two models with equal fields are equal, and copy() changes single fields.
 */
data class ButtonUIModel(
    val text: String = "",
    val textStyle: TextStyle? = TextStyle.Default,
    val buttonStyle: ButtonStyle? = ButtonStyle.Solid,
    val buttonDisplay: ButtonDisplay? = ButtonDisplay.Theme,
    val buttonSize: ButtonSize? = ButtonSize.Large,
    val uppercase: Boolean = false,
    val iconRes: Int? = null,
    val iconTint: Color? = null,
    val iconAlignment: Alignment.Horizontal = Alignment.Start,
    val overrideBackgroundTint: Int? = null,
    val customTalkBack: String? = null,
) : ComponentUIModel()
