package au.com.raltalin.mobilex.radio.deeplink

import au.com.raltalin.mobilex.radio.modules.common.Param

/**
 * Opens the target a push message's or link's payload names, through the app's [Launcher]. The
 * payload carries the target screen's own params and goes to it whole.
 */
class Deeplink {

    interface Launcher {
        fun showHome(payload: Map<String, Any?>)
        fun showProgram(payload: Map<String, Any?>)
        fun showWeb(payload: Map<String, Any?>)
        fun showRadio(payload: Map<String, Any?>)
    }

    /**
     * A web address opens the web page, a program id the program, a channel id the station on
     * the Radio tab; anything else opens home. Nothing opens when the app is no [Launcher].
     */
    fun interpret(params: Map<String, Any>) {
        val launcher = getLauncher() ?: return
        when {
            params.containsKey(Param.WEB_URL) -> launcher.showWeb(params)
            params.containsKey(Param.UUID) -> launcher.showProgram(params)
            params.containsKey(Param.CHANNEL_ID) -> launcher.showRadio(params)
            else -> launcher.showHome(params)
        }
    }
}
