/*
 * Reads the URL from the load parameters, asks the scene to show it and records a Weblink screen
 * view.
 */
package au.com.raltalin.mobilex.radio.modules.web

import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor

class WebActor(
    scene: WebScene?,
    wrapper: WebWrapper
) : Actor<WebScene>(scene, wrapper) {
    constructor(scene: WebScene?) : this(scene, WebWrapper())

    private var url: String = ""

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)

        url = params["param_web_url"] as? String ?: run {
            // no url given, nothing to show
            return@onLoad
        }

        // With a null scene nothing is opened, but the screen view is still tracked.
        this.scene?.showWeb(url)
        trackScreen(Screen.Weblink, url = url)
    }
}
