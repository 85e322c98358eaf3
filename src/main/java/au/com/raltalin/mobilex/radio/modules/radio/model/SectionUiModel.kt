/*
 * Holds a section's title and action text; the title also goes to UiModel, and a click on the
 * action reports a label through Callback.
 */
package au.com.raltalin.mobilex.radio.modules.radio.model

import au.com.raltalin.mobilex.saw.UiModel

data class SectionUiModel(
    val title: String,
    val action: String
) : UiModel(title) {

    interface Callback {
        fun onActionClick(label: String)
    }
}
