/*
 * A list row's text plus an isAdding flag that defaults to false; Callback reports select and
 * delete, and either may receive a null item.
 */
package au.com.raltalin.mobilex.radio.modules.languages.model

data class LanguageItem(
    val title: String,
    val subtitle: String?,
    val isAdding: Boolean = false
) {
    interface Callback {
        fun onSelect(item: LanguageItem?)
        fun onDelete(item: LanguageItem?)
    }
}
