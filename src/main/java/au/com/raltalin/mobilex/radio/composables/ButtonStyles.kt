/*
 * Defines the primary action label style: centred text in the robotoMedium font family and the
 * primaryActionLabel colour. The getter is marked Composable, so it can be read only during
 * composition, and it builds a new TextStyle on each read.
 */
package au.com.raltalin.mobilex.radio.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import au.com.raltalin.mobilex.foundation.components.foundation.robotoMedium
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.radio.R

/**
 * With includeFontPadding set to false, Android adds no extra font padding above or below the
 * label.
 */
@get:Composable
val primaryAction: TextStyle
    get() = TextStyle(
        color = R.color.primaryActionLabel.toColorRes,
        fontFamily = robotoMedium,
        textAlign = TextAlign.Center,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )
