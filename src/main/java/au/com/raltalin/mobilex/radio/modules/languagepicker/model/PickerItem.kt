/*
 * A picker row: a title, an optional subtitle, and a selection flag that can change after
 * creation.
 */
package au.com.raltalin.mobilex.radio.modules.languagepicker.model

data class PickerItem(
    val title: String,
    val subtitle: String?,
    var selected: Boolean
)
