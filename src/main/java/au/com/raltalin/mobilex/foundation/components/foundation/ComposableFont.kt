/*
 * Wraps one Google Font name and weight; getFontFamily builds a new single-font FontFamily on each
 * call, loaded through the provider in scope.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.GoogleFont

data class ComposableFont(private val fontName: GoogleFont, private val fontWeight: FontWeight) {
    fun getFontFamily(): FontFamily {
        return FontFamily(
            androidx.compose.ui.text.googlefonts.Font(
                fontName,
                provider,
                fontWeight
            )
        )
    }
}
