/*
 * Mutable tab model: a primary title, an optional secondary title and an isPrimaryActive flag that
 * defaults to true.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

data class TabsItem(
    var primaryTitle: String,
    var secondaryTitle: String?,
    var isPrimaryActive : Boolean = true
)
