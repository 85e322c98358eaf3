package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.ui.text.TextStyle

import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Parameter object bundling every badge option.
 *
 * All fields are nullable/defaulted.
 */
data class BadgeData(
    val animatedIcon: Lottie? = null,
    val text: String? = null,
    val textStyle: TextStyle? = null,
    val suffix: String? = null,
    val suffixStyle: TextStyle? = null,
    val iconRes: Int? = null,
    val display: BadgeDisplay = BadgeDisplay.Theme,
    val badgeContentPadding: BadgeContentPadding = BadgeContentPadding.Medium,
    val iconTintRes: Int? = null,
    val iconSize: BadgeIconSize = BadgeIconSize.Small,
    val backgroundColorRes: Int = R.color.primaryActionBackground,
    val testTag: String? = null,
)
