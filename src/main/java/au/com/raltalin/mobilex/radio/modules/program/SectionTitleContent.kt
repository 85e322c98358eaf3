/*
 * Draws a section title in the labelM500PrimaryBold style, followed by a spacing_16 gap. It holds
 * no state and no callbacks, only the title given at construction.
 */
package au.com.raltalin.mobilex.radio.modules.program

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.foundation.labelM500PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.SectionHeader
import au.com.raltalin.mobilex.radio.R

internal class SectionTitleContent(private val title: String) {

    @Composable
    operator fun invoke() {
        SectionHeader(title, labelM500PrimaryBold)
        Spacer(Modifier.height(R.dimen.spacing_16.toDimenRes))
    }
}
