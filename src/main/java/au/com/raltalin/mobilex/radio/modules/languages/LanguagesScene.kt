/*
 * The operations the languages view exposes, which the Koin factory passes to LanguagesActor as
 * its scene.
 */
package au.com.raltalin.mobilex.radio.modules.languages

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.languages.model.LanguageItem

interface LanguagesScene : Scene {
    fun update(changed: Boolean)
    fun removeItem(position: Int)
    fun discard()
    fun showRecommend()
    fun showTitle(tutorial: Boolean)
    fun showList(items: List<LanguageItem>)
    fun showLanguagePicker(payload: Map<String, Any?>)
}
