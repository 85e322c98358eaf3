/*
 * Decides where the app goes after the splash. Once the wrapper's timeout fires, it reads whether
 * the tutorial should show, routes to the tutorial or to the main screen, and then dismisses the
 * splash.
 */
package au.com.raltalin.mobilex.radio.modules.splash

import au.com.raltalin.mobilex.radio.deeplink.Deeplink
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.Component

class SplashActor(scene: SplashScene?, private val wrapper: SplashWrapper?) : Actor<SplashScene>(scene, wrapper) {

    internal constructor(scene: SplashScene?) : this(scene = scene, wrapper = SplashWrapper())

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        wrapper?.timeout?.observe(this) {
            onTimeout()
        }
    }

    private fun onTimeout() {
        wrapper?.shouldShowTutorial?.observe(this) { shouldShowTutorial ->
            if (shouldShowTutorial) {
                scene?.navigate(to = Component.Tutorial, from = Component.Splash)
            } else {
                // Only a launch whose params carry a push message id, the key in Constants, is
                // handed to Deeplink, and this happens before the main screen opens.
                interpretDeeplink()
                scene?.navigate(to = Component.Main, from = Component.Splash)
            }
            scene?.dismiss()
        }
    }

    private fun interpretDeeplink() {
        if (params.containsKey(Constants.GSM_ID)) {
            Deeplink().interpret(params)
        }
    }

    private object Constants {
        const val GSM_ID = "google.message_id"
    }

}
