/*
 * Describes one program screen button by content type, name, icon and label, and passes the
 * content type's name to UiModel.
 */
package au.com.raltalin.mobilex.radio.modules.program.models

import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.saw.UiModel

data class ButtonUiModel(
    val type: ContentType,
    val name: String,
    val iconRes: String,
    val label: String,
    internal val extra: Any? = null
) : UiModel(type.name) {
    /**
     * Declared outside the constructor, so the data class equals, hashCode and copy ignore it;
     * only code in this module can set it.
     */
    var selected: Boolean = false
        internal set
    /**
     * Nullable, so it can hold a third state besides true and false; it starts as false.
     */
    var live: Boolean? = false
        internal set
}
