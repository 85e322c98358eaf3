/*
 * Serializable settings for a tile component, a ComponentUIModel subtype, holding its rows,
 * corner, padding, spacing, hero image, background colour and dark-mode flag.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input take their defaults: most become null, renderTopPadding becomes
 * true and forceDark becomes false.
 */
@Serializable
data class TileModel(
    val tileRowModels: List<TileRowModel>? = null,
    val tileCornerType: String? = null,
    val tileContentPadding: String? = null,
    val tileElementsSpacing: String? = null,
    val heroImageUrl: String? = null,
    val renderTopPadding: Boolean = true,
    val backgroundColour: String? = null,
    val forceDark: Boolean? = false
) : ComponentUIModel() {

    companion object {}
}
