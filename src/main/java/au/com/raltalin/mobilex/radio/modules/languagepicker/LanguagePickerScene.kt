/*
 * Declares what the language picker can ask its screen to do: show items, confirm a discard, open
 * preferences, and update the header, button and selection.
 */
package au.com.raltalin.mobilex.radio.modules.languagepicker

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.languagepicker.model.PickerItem

interface LanguagePickerScene  : Scene {
    fun showItems(items: List<PickerItem>, manually: Boolean, isEnabled: Boolean)
    fun showDiscardAlert()
    fun showLanguagePreferences()
    /**
     * The title and close button stay hidden unless the caller passes false.
     */
    fun updateLanguagePickerHeader(
        captionString: String,
        isTitleHidden: Boolean = true,
        isCloseButtonHidden: Boolean = true
    )
    fun updateButtonText(text: String)
    fun updateSelection(item: PickerItem, changed: Boolean)
}
