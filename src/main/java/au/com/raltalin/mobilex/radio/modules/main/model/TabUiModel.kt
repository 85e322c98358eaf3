/*
 * A tab's component, title and icon resource name, a UI model keyed by the component's name.
 */
package au.com.raltalin.mobilex.radio.modules.main.model

import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.saw.UiModel

data class TabUiModel(val component: Component, val title: String, val iconRes: String) :
    UiModel(component.name)
