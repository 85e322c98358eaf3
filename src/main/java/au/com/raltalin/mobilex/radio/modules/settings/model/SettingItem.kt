/*
 * Describes one settings row. Its identity depends on the setting type alone, except for topics,
 * which also compare title and id.
 */
package au.com.raltalin.mobilex.radio.modules.settings.model

import au.com.raltalin.mobilex.radio.data.Setting

data class SettingItem(
    val type: Setting,
    var title: String,
    val desc: String? = null,
    internal var _status: Boolean? = null,
    var selectedOption: String? = null,
    val iconRes: String? = null,
    internal val id: String? = null,
    internal var _message: String? = null,
    val imageRes: String? = null,
    val settingsItemOptions: List<String>? = null,
    val showDivider: Boolean? = true,
    var isEnabled: Boolean = true,
    val isContained: Boolean? = false
) {
    var isFirst = false
        internal set
    var isLast = false
        internal set

    val message: String?
        get() = _message
    val status: Boolean?
        get() = _status

    override fun equals(other: Any?): Boolean {
        // Two non-Topic items of the same type are equal even when their titles differ, while two
        // Topic items also need a matching title and id.
        return if (other is SettingItem) {
            type == other.type && if (type == Setting.Topic) {
                title == other.title && this.id == other.id
            } else {
                true
            }
        } else {
            super.equals(other)
        }
    }

    /**
     * This hashes only the type, so equal items, which always share a type, get the same hash.
     */
    override fun hashCode(): Int {
        return type.hashCode()
    }
}
