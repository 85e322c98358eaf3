/*
 * Mutable holder for an optional title and subtitle.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

data class LabelItem(
    var title: String? = null,
    var subtitle: String? = null
)
