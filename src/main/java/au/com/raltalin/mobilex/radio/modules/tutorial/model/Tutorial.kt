/*
 * Holds one tutorial's id and category, plus resource keys for its icon, name, description and an
 * optional action.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial.model

data class Tutorial(
    val id: String,
    val iconRes: String,
    val nameRes: String,
    val descRes: String,
    val actionRes: String? = null,
    val category: String
)
