/*
 * Contract a tutorial screen implements so that TutorialActor can render pages, switch pages,
 * refresh the navigation buttons and open popups with a payload.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial

import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.Unplayable
import au.com.raltalin.mobilex.radio.modules.tutorial.model.TutorialButtonsUiModel
import au.com.raltalin.mobilex.radio.modules.tutorial.model.TutorialUiModel

interface TutorialScene : Scene, Unplayable {
    /**
     * TutorialActor passes its current page index as current, which is 0 on first load.
     */
    fun showTutorial(uiModel: List<TutorialUiModel>, current: Int)
    fun showPage(index: Int)
    fun updateButtons(uiModel: TutorialButtonsUiModel)
    fun showPopup(destination: Component, payload: Map<String, Any?>)
}
