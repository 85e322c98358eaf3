/*
 * Extends the imported Scene with the user-facing actions a screen offers, plus a flag for cast
 * support. Defaults cover the common calls: an alert is Info, navigate needs only a target, and
 * showSpinner and showEmpty take false unless told otherwise.
 */
package au.com.raltalin.mobilex.radio.modules.common

import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.saw.Scene as XScene

interface Scene: XScene {

    val castEnabled: Boolean

    fun share(title: String?, body: String?)

    fun showAlert(text: String, alert: Alert = Alert.Info)

    fun navigate(
        to: Component,
        from: Component? = null,
        payload: Map<String, Any?>? = null,
        anim: Anim? = null
    )

    fun showTitle(text: String?, drawable: String? = null)

    fun showOptions(
        title: String?, desc: String?, items: List<MenuItem>, callback: (MenuItem) -> Unit
    )

    fun showSpinner(initially: Boolean = false)

    fun hideSpinner()

    fun showEmpty(message: String, offline: Boolean = false)

    fun dismiss()

    fun showPlayer(casting: Boolean)

    fun hidePlayer(casting: Boolean)
}
