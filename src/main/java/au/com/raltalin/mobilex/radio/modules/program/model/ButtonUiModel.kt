/*
 * Button model built from a content type, passing the type's name to UiModel's constructor.
 */
package au.com.raltalin.mobilex.radio.modules.program.model

import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.saw.UiModel

data class ButtonUiModel(
    val type: ContentType,
    val name: String,
    val iconRes: String,
    internal val extra: Any? = null
): UiModel(type.name) {
    /**
     * Body properties such as live and selected are left out of the data class's equals, hashCode
     * and copy, and only this module can set them.
     */
    var live: Boolean? = false
        internal set

    var selected: Boolean = false
        internal set
}
