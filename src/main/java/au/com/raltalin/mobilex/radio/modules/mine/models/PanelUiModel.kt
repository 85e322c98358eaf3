/*
 * An empty-section panel's icon, text and section title, keyed by its text.
 */
package au.com.raltalin.mobilex.radio.modules.mine.models

import au.com.raltalin.mobilex.saw.UiModel

data class PanelUiModel(val iconRes: String, val text: String, val section: String? = null) :
    UiModel(text)
