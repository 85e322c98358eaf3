/*
 * Holds one tutorial card's id, text and illustration keys, analytics id and an optional action.
 */
package au.com.raltalin.mobilex.radio.domain.models

internal data class Tutorial(
    val id: String,
    val title: String,
    val caption: String,
    val illustrationResource: String,
    val analyticsId: String,
    val action: TutorialAction? = null
)
