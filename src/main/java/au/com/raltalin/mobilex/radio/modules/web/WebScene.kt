/*
 * The contract WebActor uses to ask its screen to open a URL.
 */
package au.com.raltalin.mobilex.radio.modules.web

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.Unplayable

interface WebScene : Scene, Unplayable {
    fun showWeb(forUrl: String)
}
