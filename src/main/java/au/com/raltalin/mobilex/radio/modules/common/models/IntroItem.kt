/*
 * Mutable intro header data with follow state and optional buttons; its Callback receives follow
 * taps and button taps identified by content type.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.radio.modules.program.models.ButtonUiModel
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType

data class IntroItem(
    var title: String,
    var label: String,
    var iconUrl: String?,
    var description: String?,
    var program: Boolean = true,
    var followed: Boolean = false,
    var buttons: List<ButtonUiModel>? = null,
) {
    interface Callback {
        fun onFollowClick()
        fun onButtonClick(type: ContentType)
    }
}
