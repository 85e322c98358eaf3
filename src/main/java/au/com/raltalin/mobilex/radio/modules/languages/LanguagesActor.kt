package au.com.raltalin.mobilex.radio.modules.languages

import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.ClickSource
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.languages.model.LanguageItem

/**
 * "Your languages": the chosen languages with a row to add more; a deleted one is saved at once,
 * Next (while one is left) goes on to the recommendations.
 */
class LanguagesActor(
    scene: LanguagesScene,
    private val wrapper: LanguagesWrapper?
) : Actor<LanguagesScene>(scene, wrapper) {

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        scene?.showTitle(params[Param.IN_TUTORIAL] == true)
        wrapper?.getLanguages()?.observe(this) { items ->
            scene?.showList(items + LanguageItem("add_language".localised, null, true))
            scene?.update(items.isNotEmpty())
        }
        trackScreen(Screen.LanguageSelection)
    }

    /**
     * The add row: back to the picker.
     */
    fun onItemSelect(item: LanguageItem) {
        setClickSource(ClickSource.Title.AddLanguage)
        scene?.showLanguagePicker(params)
    }

    fun onItemDelete(item: LanguageItem) {
        val position = wrapper?.delete(item) ?: -1
        if (position < 0) return
        scene?.removeItem(position)
        scene?.update(wrapper?.hasLanguages == true)
    }

    fun onRightButtonClick() {
        setClickSource(ClickSource.Title.Next)
        scene?.showRecommend()
    }

    /**
     * The pop-up's cancel; the pop-up closes itself.
     */
    fun onCancelClick() {
        setClickSource(ClickSource.Title.Close)
    }
}
