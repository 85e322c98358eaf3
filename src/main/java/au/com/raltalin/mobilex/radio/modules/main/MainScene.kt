/*
 * Screen surface the main actor drives: tabs, toolbar icon, environment badge, upgrade dialog and
 * the store link.
 */
package au.com.raltalin.mobilex.radio.modules.main

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.Unplayable
import au.com.raltalin.mobilex.radio.modules.main.model.TabUiModel

interface MainScene : Scene, Unplayable {
    fun showTab(index: Int, params: Map<String, Any>? = null)

    fun showTabs(uiModels: List<TabUiModel>)

    fun showIcon(iconRes: String? = null)

    fun setEnvironmentBadge(showBadge: Boolean, badgeText: String? = null)

    /**
     * button2 may be null, and cancelable is false for forced upgrades.
     */
    fun showUpgrade(
        title: String, message: String,
        button1: String, button2: String?,
        cancelable: Boolean
    )

    fun launchStore(storeUrl: String)
}
