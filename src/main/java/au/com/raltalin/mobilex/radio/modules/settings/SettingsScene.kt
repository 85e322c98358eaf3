/*
 * Declares the display and side-effect operations a settings screen provides: listing sections,
 * showing an option chooser, toasts, clipboard copy, restart, and updating one item at an index.
 */
package au.com.raltalin.mobilex.radio.modules.settings

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.models.Index
import au.com.raltalin.mobilex.radio.modules.settings.model.SectionItem
import au.com.raltalin.mobilex.radio.modules.settings.model.SettingItem

interface SettingsScene : Scene {
    fun showSections(items: List<SectionItem>)

    fun showConfig(title: String, options: List<String>)

    fun showToast(message: String)

    fun copyToBoard(copyText: String)

    fun restart()

    fun update(item: SettingItem, index: Index)
}
