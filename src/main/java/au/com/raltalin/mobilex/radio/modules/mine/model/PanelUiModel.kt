/*
 * Panel row data: icon resource name, text and optional section, with text passed to UiModel's
 * constructor.
 */
package au.com.raltalin.mobilex.radio.modules.mine.model

import au.com.raltalin.mobilex.saw.UiModel

data class PanelUiModel(
    val iconRes: String,
    val text: String,
    val section: String? = null
): UiModel(text)
