/*
 * One recommendation ready for display; selected is the only mutable field, and image, title and
 * type may be null.
 */
package au.com.raltalin.mobilex.radio.modules.recommend.model

data class RecommendItem(
    val id: String,
    val imageUrl: String?,
    val title: String?,
    val program: Boolean,
    val type: String?,
    var selected: Boolean,
)
