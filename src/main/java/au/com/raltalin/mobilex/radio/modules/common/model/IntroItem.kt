/*
 * Mutable intro header data: title, icon, description, follow state and optional buttons. Callback
 * passes the tapped button's ContentType, or reports a follow tap, to the host.
 */
package au.com.raltalin.mobilex.radio.modules.common.model

import au.com.raltalin.mobilex.radio.modules.program.model.ButtonUiModel
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType

data class IntroItem(
    var title: String,
    var iconUrl: String?,
    var desc: String?,
    var program: Boolean = true,
    var followed: Boolean = false,
    var buttons: List<ButtonUiModel>? = null
) {

    interface Callback {
        fun onButtonClick(type: ContentType)
        fun onFollowClick()
    }
}
