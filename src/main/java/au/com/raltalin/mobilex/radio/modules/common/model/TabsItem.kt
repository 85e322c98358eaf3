/*
 * Mutable pair of tab titles, the second optional, plus a flag that marks the primary tab active
 * by default.
 */
package au.com.raltalin.mobilex.radio.modules.common.model

data class TabsItem(
    var primaryTitle: String,
    var secondaryTitle: String?,
    var isPrimaryActive: Boolean = true
)
